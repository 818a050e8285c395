package com.lornevan.fmhmobile.library.views.email;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lornevan.fmhmobile.library.ModalDialogFragments;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.SlidingTabsViewAdapter;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Email;
import com.lornevan.fmhmobile.library.businessobjects.enums.MailActionType;
import com.lornevan.fmhmobile.library.db.OrmCursorWrapper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DeleteEmailRequest;
import com.lornevan.fmhmobile.library.services.requests.MarkEmailAsReadRequest;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.views.SlidingTabsLayoutActivity;
import com.lornevan.fmhmobile.library.views.email.event.DeleteEmailRequestEvent;
import com.lornevan.fmhmobile.library.views.email.populator.EmailPopulator;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Provides a pager view and slider allowing users to view details of the 
 * database objects of type {@link Email}.
 */
public class EmailPagerActivity extends SlidingTabsLayoutActivity
                                implements 
                                    PdfDownloadManagerActivity
{
	//Keys for the bundle
	private static final String BUNDLE_TITLE = "bdlTitle";
	
	/**
	 * A Cursor pointing to the objects to be viewed.
	 */
	private OrmCursorWrapper<Email> mCursor;

	/**
	 * A custom PagerAdapter to show {@link Email} types.
	 */
	private SlidingTabsViewAdapter<Email> mPagerAdapter;
	
	/**
	 * The current position in the pager, which equates to the Email 
	 * item in the list being displayed.
	 */
	private int mPosition;
	
	/**
	 * A flag set when this activity is recreated from a saved state, and
	 * cleared on the first page selection. While set, a page change does
	 * not cancel a running pdf download.
	 */
	private boolean isRestart;

	/**
	 * The page change listener added by the last call to postOnCreate().
	 */
	private ViewPager.OnPageChangeListener mPageChangeListener;

    @NonNull
    private final PdfDownloadManager pdfDownloadManager = new PdfDownloadManager(this);

    
    /* ************************************************************
     * ************************************************************
     *                       EVENT BUS HANDLERS
     * ************************************************************
     ************************************************************ */
	
	/**
	 * Handler to listen for EmailPopulator events, and to extract
	 * the received data and re-query the database.
	 * @param emailPopulator The EmailPopulator object.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmailPopulator emailPopulator)
    {
		// The cache holds a pair of (title, cursor). The cursor replaces mCursor, and the adapter,
		// the sliding tabs and postOnCreate() are then all rebuilt from it. An empty cursor still
		// builds the pager, with a dialog whose button leaves the activity.
		if (emailPopulator.isSuccessful())
		{
			//Get the data from the network request, and use this to retrieve in a cursor.
			mCursor = emailPopulator.getCache().second;
			//Display an alert if we we have no data!
			if (mCursor.getCount() == 0) new AlertDialog.Builder(this)
				.setTitle(R.string.warning)
				.setMessage(R.string.emailPager_empty)
				.setNeutralButton(R.string.ok, (dialog, which) -> onBackPressed())
				.show();
			
			//Set the title of this View.
			setTitle(emailPopulator.getCache().first);
			//Create the pager adapter for this cursor
			mPagerAdapter = new SlidingTabsViewAdapter<Email>(EmailSingleView.class, mCursor, true);
			//Set up the slide panel
			setupSlidingTabs();
			//Perform actions which need to take place after this object completes
			//its creation.
			postOnCreate();
		}
		else
		{
            Throwable e = emailPopulator.getFailure();
            if (e instanceof SQLException)
			{
				SQLExceptionHandler.handleSQLException(e, this);
			}
			else
			{
			    RetrofitErrorHandler.handleErrorWithRetryPrompt(this, emailPopulator, R.string.email,
                        (isTryAgain) ->
                        {
                            // Declining the retry leaves this activity as it is, with no pager
                            // adapter set up. Retrying resets the same populator to ready and
                            // queues it again.
                            if (isTryAgain)
                            {
                                //Try again
                                emailPopulator.resetToReady();
                                SessionState.requestProcessor.acceptRequest(emailPopulator);
                            }
                        });
			}			
		}
    }
	
    /**
     * Handler for an MarkEmailAsReadRequest.
     * @param request The event.
     */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MarkEmailAsReadRequest request)
	{
		// The email was marked read locally before the request was sent. A failed request flips it
		// back to unread and saves it, so the local state follows the server.
		if (!request.isSuccessful())
		{
			//Retrieve the parameter and mark it as unread
			final Email email = request.getParameter().getParameterObject();
			email.setRead(false);
			try
			{
				DatabaseUtil.updateObject(Email.class, email);
			}
			catch (SQLException e)
			{
				SQLExceptionHandler.handleSQLException(e, this);
			}
		}
	}
	
	/**
	 * Handler to listen for DeleteEmailRequestEvent (posted by an EventBus) 
	 * and to fire off a DeleteEmailRequest to delete the Email.
	 * @param contents The DeleteEmailRequestEvent object, which contains 
	 * the Id of the {@link Email} to delete.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DeleteEmailRequestEvent contents)
	{
		try
		{
		    //Put up the downloading dialog
		    ModalDialogFragments.showDownloadingFragment(getSupportFragmentManager(), getResources().getString(R.string.network_email_delete));
		    
		    
		    final Email emailToDelete = DatabaseUtil.getObject(Email.class, contents.getEmailIdDelete());
			// The request is given a one-item list holding this email, together with the id of the
			// folder the email was loaded from.
			SessionState.requestProcessor.acceptRequest(DeleteEmailRequest.create(new ArrayList<Email>(1){{add(emailToDelete);}}, emailToDelete.getMailFolderId().getId()));
		}
		catch (SQLException e)
		{
			SQLExceptionHandler.handleSQLException(e, this);
		}
	}
    
    /**
     * Handler for a DeleteEmailRequest.
     * @param request The event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
	@SuppressWarnings("NullableProblems")
    public void onEventMainThread(DeleteEmailRequest request)
    {
    	//Remove downloading dialog if one was being shown
		ModalDialogFragments.dismissAllDialogs(getSupportFragmentManager());
    	if (request.isSuccessful())
    	{
			//Notify the Adapter that its underlying cursor has changed
    		mPagerAdapter.notifyDataSetChanged();
            // A successful delete closes the pager with RESULT_OK, so the caller can refresh its
            // list, rather than staying on the page of the deleted email.
            onBackPressed();
    		Toast.makeText(getApplicationContext(), R.string.email_deleted, Toast.LENGTH_SHORT).show();
    	}
    	else
    	{
            RetrofitErrorHandler.handleErrorWithRetryPrompt(this, request,
                    getString(R.string.email_delete_error), (isTryAgain) ->
                    {
                        if (isTryAgain)
                        {
                            // A retry shows the progress dialog again, because it was dismissed at
                            // the top of this handler. It then resubmits the same request after
                            // resetting it to ready.
                            ModalDialogFragments.showDownloadingFragment(getSupportFragmentManager(),
                                    getResources().getString(R.string.network_email_delete));
                            request.resetToReady();
                            SessionState.requestProcessor.acceptRequest(request);
                        }
                    });
    	}
    }
    
    

    /* ************************************************************
     * ************************************************************
     *                       HELPERS AND HANDLERS
     * ************************************************************
     ************************************************************ */

    /**
     * If the email at this position is unread, mark it as read and inform the
     * Retrofit API.
     */
    private void checkAndMarkRead(int position)
    {
    	try
		{
			//Get the email at this position and check if it's unread.
			final Email email = mPagerAdapter.getDataAt(position);
			// Skips null entries and emails that are already read, so each unread email triggers
			// one mark-read request per selection. The local flag is set before the request is
			// sent.
			if (email != null && !email.isRead())
			{
				//Update the data cache and then call the Retrofit API to inform the server.
				email.setRead(true);
				final MarkEmailAsReadRequest markRequest = MarkEmailAsReadRequest.createWithParameter(SessionState.getEventBus(), email);
				SessionState.requestProcessor.acceptRequest(markRequest);
			}
		}
		catch (SQLException e)
		{
			SQLExceptionHandler.handleSQLException(e, this);
		}
    }
    
    /**
     * Creates and returns an Intent to start this activity.  
     * @param context An Android Context, usually your current Activity.
     * @param viewPosPk The Id of the {@link Email} to display in the pager.
     * @param folderId The Id of the mail folder from which the Emails 
     * were taken.
     * @param folderTitle The title to display for this activity.
     * @return The intent to launch this activity.
     */
    public static Intent create(Context context, Id viewPosPk, Id folderId, CharSequence folderTitle)
    {
    	final Intent intent = new Intent(context, EmailPagerActivity.class);
    	intent.putExtra(BUNDLE_PAGER_START_ID, viewPosPk.toString());
    	// The folder id is stored under "foldername", and setupDBAdapter() reads it from the same
    	// key.
    	intent.putExtra("foldername", folderId.toString());
    	intent.putExtra(BUNDLE_TITLE, folderTitle);
    	return (intent);
    }
    
    /**
     * Sets the Email id into the Intent, so that if the user rotates the device,
     * this activity will be refreshed to the correct page of the Pager.
     * @param position The position Id of the current page of the pager.
     */
    private void setIntentEmailId(int position)
    {
    	try
		{
			final Intent intent = getIntent();
			final Email email = mPagerAdapter.getDataAt(position);
			// This overwrites the start id that create() stored. After recreation,
			// getPositionFromIntent() then finds the page the user was last on rather than the one
			// first opened.
			intent.putExtra(BUNDLE_PAGER_START_ID, email.getId().toString());
			setIntent(intent);
		}
		catch (SQLException e) { /* Ignored; checkAndMarkRead() reports SQLExceptions for the same position */ }
    }
    
	/**
	 * Requests the emails of the folder, unless a result is already available.
	 */
	private void setupDBAdapter()
	{
		final Intent intent = getIntent();
		final Id folderId = new Id(intent.getStringExtra("foldername"));
		//Send an EmailPopulator to get the data
		if (sessionState.getPatientEventBus().getStickyEvent(EmailPopulator.class) == null)
		{
			SessionState.requestProcessor.acceptRequest(EmailPopulator.createWithParameter(SessionState.getEventBus(), folderId));
		}
	}

    @Override
    protected void doOnCreate(Bundle bundle)
    {
    	// A non-null bundle means this activity is being recreated from saved state. The first
    	// page selection after that must not cancel a pdf download that was running before the
    	// recreation.
    	isRestart = (bundle != null);
    	setContentView(R.layout.activity_pager);
    	Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        //Enable the home button
        actionBar.setDisplayHomeAsUpEnabled(true); 
        actionBar.setHomeButtonEnabled(true);
        //Set the default title
        actionBar.setTitle(getIntent().getStringExtra(BUNDLE_TITLE));
    }
    
    @Override
    public String getActivityNameForAnalytics()
    {
    	return (getClass().getSimpleName());
    }

    @Override
    public @NonNull
    PdfDownloadManager getDownloadManager() { return (pdfDownloadManager); }

	@Override
	protected int getPositionFromIntent()
	{
		//Get the ID of the Email specified when this activity was shown.
    	final String entityitem = getIntent().getStringExtra(BUNDLE_PAGER_START_ID);
		//Use the Id to determine the position in the cursor.
		final Id id = new Id(entityitem);
		if (!mCursor.moveToFirst()) return 0;
		try
		{
			// Walks the cursor until the row whose id matches the start id is current, so the
			// result is that row's position. An empty cursor, a start id absent from the cursor,
			// or an SQLException ends it early, and then the pager opens at position 0.
			while(!mCursor.currentItem().getId().equals(id))
			{
				if (mCursor.getPosition() >= mCursor.getCount() - 1) return 0;
				mCursor.moveToNext();
			}
			return (mCursor.getPosition());
		}
		catch (SQLException e)
		{
			SQLExceptionHandler.handleSQLException(e, this);
			return 0;
		}
	}
    
    @Override
    protected PagerAdapter getViewPagerAdapter() { return (mPagerAdapter); }

	/**
	 * Returns true because the pager is built later, when the EmailPopulator result arrives, not
	 * while onCreate runs.
	 */
	@Override
	protected boolean handleSetupAsync() { return true; }
	
	@Override
	public void onBackPressed()
	{
        setResult(RESULT_OK);
    	finish();
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu)
    {
        // Read-only patients get no email menu, so onPrepareOptionsMenu() also skips the reply and
        // delete items for them.
        if (!SessionState.getPatient().isReadOnly()) getMenuInflater().inflate(R.menu.email_pager, menu);
        return (super.onCreateOptionsMenu(menu));
    }
    
    @Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The static references of EmailSingleView are cleared only when this activity is actually
		// finishing, not when it is being recreated, for example on rotation.
		if (isFinishing()) EmailSingleView.destroyStaticReferences();
		pdfDownloadManager.onActivityDestroyed(this);
	}
	
    @Override
    public void onFMHResume()
    {
        // Registering first makes sure that sticky EmailPopulator and MarkEmailAsReadRequest
        // events are delivered to this activity once it is resumed.
        SessionState.register(this);
		
		//Get the cursor, if it hasn't already been retrieved
		if (mCursor == null || mCursor.isClosed())
		{
			setupDBAdapter();
		}
		
        pdfDownloadManager.onActivityResumed(this);
        super.onFMHResume();
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item)
    {
    	int id = item.getItemId();
	    if (id == android.R.id.home) 
	    {
	    	//Back button in the title bar
	    	onBackPressed(); //Result taken care of here
	    }
        else
        {
            Email currentEmail = null;
            try
            {
                // Before the populator has succeeded there is no adapter and no current email, so
                // neither delete nor reply does anything.
                if (mPagerAdapter != null) currentEmail = mPagerAdapter.getDataAt(mPosition);
            }
            catch (SQLException e)
            {
                SQLExceptionHandler.handleSQLException(e, this);
            }
            if (currentEmail != null)
            {
                if (id == R.id.email_delete)
                {
                    DeleteEmailRequestEvent.publishDeleteEmailEvent(currentEmail.getId());
                }
                else if (id == R.id.email_reply)
                {
                    // Replying leaves this pager, so any running pdf download for the current
                    // email is cancelled first.
                    pdfDownloadManager.cancelDownload();
                    EmailComposeActivity.startActivityAsReply(this, currentEmail.getId());
                }
            }
        }
        return (super.onOptionsItemSelected(item));
    }
    
    @Override
	public void onPause()
	{
		SessionState.unregister(this);
		super.onPause();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		if (!SessionState.getPatient().isReadOnly())
        {
            // Reply
            final MenuItem reply = menu.findItem(R.id.email_reply);
            // Delete
            final MenuItem delete = menu.findItem(R.id.email_delete);
			
			try
			{
				// Reply and delete are shown only when the current email lists them among its
				// available actions. Both are hidden when there is no data yet or when the lookup
				// fails.
				if (mPagerAdapter != null && mPagerAdapter.getDataAt(mPosition) != null)
				{
					final List<MailActionType> actionTypes = mPagerAdapter.getDataAt(mPosition).getAvailableActions();
					reply.setVisible(actionTypes.contains(MailActionType.Reply));
					delete.setVisible(actionTypes.contains(MailActionType.Delete));
				}
				else
				{
					reply.setVisible(false);
					delete.setVisible(false);
				}
			}
			catch (SQLException e)
			{
				reply.setVisible(false);
				delete.setVisible(false);
			}
        }
		
		return (super.onPrepareOptionsMenu(menu));
	}

    @Override
    protected void onStop()
    {
        super.onStop();
        pdfDownloadManager.onActivityStopped(this);
    }

    @Override
    protected void postOnCreate()
    {
        //Hide the slider, because we don't need tabs
        mSlider.setVisibility(View.GONE);

        // One listener serves both real page changes and the manual call below, so every step in
        // it must be safe to run twice for the same position.
        final ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener()
        {
            /**
             * When a new page is displayed in the pager, remember its position,
             * refresh the options menu and mark the email as read.
             */
            @Override
            public void onPageSelected(int position)
            {
                //Cancel any pdf download if we've changed pages
                if (mPosition != position && !isRestart)
                {
                    // Only a real move to another page cancels the download. Re-selecting the
                    // current page, or the first selection after a restart, leaves it running.
                    pdfDownloadManager.cancelDownload();
                }
                //Reset the flag!
                isRestart = false;

                // The options menu and the reply and delete actions read mPosition, so it must be
                // updated before invalidateOptionsMenu() below.
                mPosition = position;

                //Store the current email id in the intent
                setIntentEmailId(position);
                //Update the options menu to reflect the email being viewed
                invalidateOptionsMenu();

                // checkAndMarkRead() skips an email that is already read. Calling it again for the
                // same position after the manual selection therefore sends no second request.
                checkAndMarkRead(position);
            }
        };
        //Set the on page change listener to mark the current id as read
        if (mPageChangeListener != null) mViewPager.removeOnPageChangeListener(mPageChangeListener);
        mPageChangeListener = onPageChangeListener;
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        //Manually call onPageSelected, as when we've started with a saved instance,
        //we miss this callback when the device is rotated
        onPageChangeListener.onPageSelected(mViewPager.getCurrentItem());
        //Do the same for mark read
        checkAndMarkRead(mViewPager.getCurrentItem());
    }
    
    @Override
    protected boolean shouldShowTabs() { return (false); }
}
