/*
 * Shows the current patient's health journal entries one per page and lets the user edit or delete
 * the entry on screen. Loading is asynchronous: a HealthJournalPopulator request is submitted on
 * create and again on resume whenever no open cursor exists. Its sticky result event delivers a
 * cursor on the main thread, and that cursor backs the pager adapter. Deleting goes menu item,
 * then confirmation dialog, then confirmDeleteJournals, then a REST delete, then removal of the
 * local row, then exit with RESULT_LIST_UPDATED. After a successful edit the cursor and sticky
 * event are dropped, so the next resume reloads.
 */
package com.lornevan.fmhmobile.library.views.journal;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.ModalDialogFragments;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.RequestCodes;
import com.lornevan.fmhmobile.library.ResultCodes;
import com.lornevan.fmhmobile.library.adapters.SlidingTabsViewAdapter;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.healthjournal.HealthJournal;
import com.lornevan.fmhmobile.library.db.OrmCursorWrapper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.views.SlidingTabsLayoutActivity;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import java.sql.SQLException;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HealthJournalPagerActivity extends SlidingTabsLayoutActivity implements DeleteHealthJournalDialog.DeleteConfirmCallback
{
    public static final String INTENT_KEY = "healthjournal";

    /**
     * Cursor taken from the populator that backs mPagerAdapter; null or closed means the data must
     * be requested again on resume.
     */
    OrmCursorWrapper<HealthJournal> mCursor;
    /**
     * Built in onEventMainThread, so it stays null until the first successful population.
     */
    private SlidingTabsViewAdapter<HealthJournal> mPagerAdapter;

    /**
     * Bundle key under which mSelectedJrnId survives activity recreation.
     */
    private static final String BUNDLE_SELECTED_JRN = "bundle_selected_jrn";

    /** the position of the journal entry to move directly to **/
    int mSelectedJrnId;

    /**
     * Set after a delete is confirmed so that onBackPressed reports RESULT_LIST_UPDATED rather
     * than RESULT_OK, telling the caller to refresh its list.
     */
    private boolean mListDirty = false;
    /**
     * Page index recorded by deleteHealthJournal before the confirmation dialog opens;
     * confirmDeleteJournals reads it because the dialog answers later.
     */
    private int mCurrentPosition = 0;
//#####################################################################################################################################
//#                                                [[ Population ]]                                                                   #
//#####################################################################################################################################

    private void setupDBAdapter()
    {
        // The result does not come back from this call; it arrives as a sticky event handled by
        // onEventMainThread.
        SessionState.requestProcessor.acceptRequest(HealthJournalPopulator.class, SessionState.getEventBus());
    }

    /**
     * The list argument is not read; the entry deleted is the page stored in mCurrentPosition.
     * mListDirty is set as soon as the request is started, so the later success callback's
     * onBackPressed already reports RESULT_LIST_UPDATED.
     */
    @Override
    public void confirmDeleteJournals(List<Id> journalsToDelete) {
        try{
            deleteJournal(mCurrentPosition, mViewPager, mSlider);
        } catch (SQLException e) {
            SQLExceptionHandler.handleSQLException(e, this);
        }
        mListDirty = true;
    }

    /**
     * Stores the page index first because the dialog calls back into confirmDeleteJournals
     * asynchronously; this activity is both the host and the confirm callback.
     */
    protected void deleteHealthJournal(int mCurJrnId)
    {
        mCurrentPosition = mCurJrnId;
        DeleteHealthJournalDialog.alertUser(this, this, null);
    }


    /**
     * Resolves the entry at the page index through the adapter, shows a modal progress dialog and
     * asks the server to delete it by id. pagerToUpdate and mSlider are only passed along to a
     * retry.
     */
    public void deleteJournal(final int position, final ViewPager pagerToUpdate,  final TabLayout mSlider) throws SQLException
    {
        final HealthJournal journal = mPagerAdapter.getDataAt(position);

        ModalDialogFragments.showDownloadingFragment(getSupportFragmentManager(),
                getString(R.string.network_health_journal_delete));

        BaseApplication.getFMHRestService().deleteHealthJournal(journal.getId().toString(), new Callback<Object>() {

            @Override
            public void success(Object patient, Response response)
            {
                try
                {
                    // The local row is removed only after the server confirms, so a failed request
                    // leaves the entry in the local database.
                    DatabaseUtil.deleteObjectById(HealthJournal.class, journal.getId());
                    // Finishes the screen; mListDirty is already true here, so the caller receives
                    // RESULT_LIST_UPDATED.
                    HealthJournalPagerActivity.this.onBackPressed();
                    ModalDialogFragments.dismissAllDialogs(getSupportFragmentManager());
                } catch (SQLException e)
                {
                    // success() cannot throw a checked exception, so the SQLException is rethrown
                    // unchecked.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError)
            {
                // Offers a retry. Yes re-runs the whole delete for the same position, including a
                // fresh progress dialog. No leaves the screen, still reporting the list as
                // updated.
                RetrofitErrorHandler.handleErrorWithRetryPromptSync(HealthJournalPagerActivity.this,
                        retrofitError, R.string.health_journal, new RetrofitErrorHandler.RetryCallback()
                        {
                            @Override
                            public void doRetry(boolean isYes)
                            {
                                if (isYes)
                                {
                                    try
                                    {
                                        deleteJournal(position, pagerToUpdate, mSlider);
                                    } catch (SQLException e)
                                    {
                                    }
                                }
                                else  HealthJournalPagerActivity.this.onBackPressed();
                            }
                        });
            }
        });
    }


//#####################################################################################################################################
//#                                                    [[ Activity ]]                                                                 #
//#####################################################################################################################################


    @Override
    protected void doOnCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_pager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeButtonEnabled(true);
        actionbar.setTitle(R.string.health_journal);
        // A fresh launch takes its start page from the intent extra (0 if absent); after
        // recreation the saved page is restored instead.
        if (savedInstanceState == null)
        {
            mSelectedJrnId = getIntent().getIntExtra(BUNDLE_PAGER_START_ID, 0);
        }
        else
        {
            mSelectedJrnId = savedInstanceState.getInt(BUNDLE_SELECTED_JRN);
        }

        // Pager setup is deferred until the populator's event arrives, because mPagerAdapter does
        // not exist yet.
        setupDBAdapter();
    }

    @Override
    public String getActivityNameForAnalytics()
    {
        return getClass().getSimpleName();
    }

    public int getItemPosition(Object o)
    {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    protected int getPositionFromIntent() {
        // The page the pager opens on, from the intent or from saved state.
        return mSelectedJrnId;
    }

    @Override
    protected PagerAdapter getViewPagerAdapter()
    {
        return mPagerAdapter;
    }

    @Override
    protected boolean handleSetupAsync() {
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The request code used when starting the compose screen for editing
        if (requestCode == RequestCodes.RC_HEALTHJOURNAL_COMPOSE)
        {
            // After a successful edit the first page is shown, since entries are ordered
            // newest-modified first and the edited entry sorts to position 0. The cursor is closed
            // and nulled and the sticky result is removed, so the stale result is not redelivered
            // and onFMHResume requests fresh data.
            if (resultCode == RESULT_OK)
            {
                mViewPager.setCurrentItem(0);
                mCursor.close();
                mCursor = null;
                SessionState.getEventBus().removeStickyEvent(HealthJournalPopulator.class);
            }
        }
        else super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        Intent result = new Intent();

        // RESULT_LIST_UPDATED is a custom result code meaning entries were deleted. Any other exit
        // reports RESULT_OK.
        setResult(mListDirty ? ResultCodes.RESULT_LIST_UPDATED : RESULT_OK, result);

        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Read-only patients get no edit or delete menu.
        if (!SessionState.getPatient().isReadOnly())
            getMenuInflater().inflate(R.menu.health_journal_pager, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sticky, so a result posted while this activity was unregistered is still delivered once
     * onFMHResume registers it; it runs on the main thread because it builds views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HealthJournalPopulator populator)
    {
        if (populator.isSuccessful())
        {
            mCursor = populator.getCache();
            mPagerAdapter = new SlidingTabsViewAdapter<HealthJournal>(HealthJournalView.class, mCursor, false);
            // setupSlidingTabs runs before postOnCreate, which hides the tab strip and adds the
            // page listener.
            setupSlidingTabs();
            postOnCreate();
        }
        else
        {
            // Database failures go to the SQL handler. Any other failure is treated as a network
            // error, and a yes to the retry prompt resubmits the same request.
            if (populator.getFailure() instanceof SQLException)
            {
                SQLExceptionHandler.handleSQLException(populator.getFailure(), this);
            }
            else
                RetrofitErrorHandler.handleErrorWithRetryPrompt(this, populator, R.string.health_journal, new RetrofitErrorHandler.RetryCallback() {
                    @Override
                    public void doRetry(boolean isYes) {
                        if (isYes) SessionState.requestProcessor.acceptRequest(HealthJournalPopulator.class, SessionState.getEventBus());
                    }
                });
        }
    }

    @Override
    public void onFMHResume()
    {
        // Registration here pairs with unregistering in onPause, so events are received only while
        // the screen is resumed.
        SessionState.register(this);
        // A new request is submitted only when no usable cursor exists, for example after an edit
        // nulls it.
        if (mCursor == null || mCursor.isClosed())
        {
            setupDBAdapter();
        }
        super.onFMHResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        if (itemId == R.id.delete)
        {
            // Deletes whichever page is currently shown.
            deleteHealthJournal(mViewPager.getCurrentItem());
        }
        else if (itemId == R.id.edit)
        {
            Intent editIntent = new Intent(HealthJournalPagerActivity.this, HealthJournalComposeActivity.class);
            HealthJournal mCurrentJournal = null;
            try
            {
                mCurrentJournal = mPagerAdapter.getDataAt(mViewPager.getCurrentItem());
            } catch (SQLException e)
            {
                SQLExceptionHandler.handleSQLException(e, this);
            }
            // The entry travels to the compose screen as JSON in the intent extra.
            editIntent.putExtra(HealthJournalComposeActivity.KEY_EDIT_JRN, BaseApplication.INTERNAL_GSON.toJson(mCurrentJournal));
            // The request code must match the check in onActivityResult.
            startActivityForResult(editIntent, RequestCodes.RC_HEALTHJOURNAL_COMPOSE);
        }
        else
        {
            // Any other item, including home/up, leaves through onBackPressed so the result code
            // is still set.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        // Sticky events posted while paused are kept by the bus and delivered after the next
        // register.
        SessionState.unregister(this);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Saves the current page so recreation reopens it.
        outState.putInt(BUNDLE_SELECTED_JRN, mSelectedJrnId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // The cursor is closed only when the activity is really finishing; a plain stop keeps it
        // open for when the screen returns.
        if (isFinishing())
        {
            if (mCursor != null && !mCursor.isClosed())
            {
                mCursor.close();
            }
        }
        super.onStop();
    }

    @Override
    public void postOnCreate()
    {
        // Tabs are hidden, so pages change only by swiping.
        mSlider.setVisibility(View.GONE);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int newPosition)
            {
                // Tracks the visible page for onSaveInstanceState and rebuilds the options menu
                // for it.
                mSelectedJrnId = newPosition;
                invalidateOptionsMenu();
            }
        });
    }
}
