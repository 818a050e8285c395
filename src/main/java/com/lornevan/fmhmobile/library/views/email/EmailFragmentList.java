/*
 * Shows the emails of one mail folder in a swipe-to-refresh list, with a compose button and
 * checkbox selection that opens an action mode for deleting or moving emails. fetchAndSetEmails
 * starts the provider (FetchMOPsRequest) and mailbox fetches, and whichever of their sticky result
 * events arrives second calls showEmailsInFolder. That method resolves the mailbox and folder from
 * the database and submits an EmailPopulator, whose result event swaps a new cursor into the
 * adapter. The fields mFolderId, mMailbox, mFolder, mActionMode and currentlyChecked are shared by
 * the event handlers, the row holders and the action mode callback. The fragment registers for
 * events in onFMHResume and unregisters in onPause, so results are only handled while it is
 * resumed.
 */
package com.lornevan.fmhmobile.library.views.email;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.RequestCodes;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedCursorAdapter;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Email;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.EmailList;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.InterfaceProxyUser;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.MailFolder;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Mailbox;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Message;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Recipient;
import com.lornevan.fmhmobile.library.db.OrmCursorWrapper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DeleteEmailRequest;
import com.lornevan.fmhmobile.library.services.requests.MailboxFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.MoveEmailRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;
import com.lornevan.fmhmobile.library.services.requests.ProxySwitch;
import com.lornevan.fmhmobile.library.services.requests.parameter.MoveEmailParameter;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.views.email.data.BaseMOP;
import com.lornevan.fmhmobile.library.views.email.event.FetchMOPsRequest;
import com.lornevan.fmhmobile.library.views.email.populator.EmailPopulator;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;
import com.squareup.picasso.Picasso;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EmailFragmentList extends MainFragment implements View.OnClickListener {
    private static final String TAG = "EmailFragmentList";
    private static final String ARG_FOLDER_ID = "FolderName";
    public static final String BUNDLE_FOLDERID = "foldername";
    private static final String KEY_EMAIL_FOLDERID = "KEY_EMAIL_FOLDERID";
    private static final String BUNDLE_FOLDER = "bundle_email_folder";
    private TextView viewEmptyText;
    private FloatingActionButton btnFab;
    private RecycleViewMappedCursorAdapter<Email, EmailViewHolder> mCursorAdapter = null;
    SwipeRefreshLayout swipeLayout;
    /**
     * Checkboxes in the order they were checked; each one's tag is its Email, and getCheckedEmails
     * builds the selection from this list.
     */
    ArrayList<CheckBox> currentlyChecked = new ArrayList<CheckBox>();
    ActionMode mActionMode;
    ActionMode.Callback mActionModeCallBack = new EmailActionModeCallback();
    /**
     * Set by the FetchMOPsRequest handler when there are no providers to write to, and checked
     * wherever the compose button's visibility is decided.
     */
    boolean noMessageableProvider = false;
    MailFolder mFolder;
    Id mFolderId;
    Mailbox mMailbox;

    private void startFolderActivity() {
        startActivityForResult(new Intent(getActivity(), EmailFoldersActivity.class), RequestCodes.RC_EMAIL_FOLDER_CLICKED);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProxySwitch event) {
        // Clearing the folder makes the next showEmailsInFolder fall back to the inbox of the
        // mailbox now in use, instead of keeping a folder id from the previous mailbox.
        mFolderId = null;
        super.onEventMainThread(event);
    }

    /**
     * Sticky, so a mailbox result posted while the fragment was unregistered is still delivered
     * when it registers again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MailboxFetchRequest event) {
        swipeLayout.setRefreshing(false);
        if (event.isSuccessful()) {
            // The list needs both the mailbox and the provider list. The FetchMOPsRequest handler
            // makes the reverse check, so whichever result comes second shows the folder.
            if (sessionState.getPatientEventBus().getStickyEvent(FetchMOPsRequest.class) != null) {
                showEmailsInFolder();
            }
        } else {
            // If the user chooses retry, a forced mailbox fetch runs, and its result comes back to
            // this handler.
            RetrofitErrorHandler.handleErrorWithRetryPrompt(requireActivity(), event, R.string.email, isRetry -> {

                if (isRetry) {
                    SessionState.getInstance().getPatientData().getMailboxObject(true);
                }
            });
        }
    }

    public void startFolderActivity(boolean moveReason, int requestCode) {
        Intent i = new Intent(getActivity(), EmailFoldersActivity.class);
        i.putExtra("start_reason", moveReason);
        startActivityForResult(i, requestCode);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MoveEmailRequest event) {
        // The sticky move result is removed so that registering again does not replay it.
        sessionState.getPatientEventBus().removeStickyEvent(event);
        if (event.isSuccessful()) {
            clearChecks();
            // Ends the selection mode after a move. Its destroy callback then clears mActionMode.
            if (mActionMode != null) {
                mActionMode.finish();
            }
            refreshEmailFromFolder();
        } else {
            handleEmailMoveFailure(event, R.string.email_move_error);

        }
    }

    /**
     * Not sticky, so a delete result posted while the fragment is unregistered is not handled
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteEmailRequest event) {
        if (event.isSuccessful()) {
            clearChecks();
            refreshEmailFromFolder();
        } else {
            handleEmailMoveFailure(event, R.string.email_delete_error);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmailPopulator event) {
        swipeLayout.setRefreshing(false);
        // Removing the sticky result stops the same cursor from being applied again when the
        // fragment registers again.
        SessionState.getEventBus().removeStickyEvent(event);
        if (event.isSuccessful()) {
            String msg = "EmailFragmentList.onEvent(EmailPop " + event.getCache();
            BaseApplication.mCrashlytics.log(msg);
            // The populator's cache is a Pair whose second element is the cursor wrapper for the
            // folder's emails.
            mCursorAdapter.changeCursor((OrmCursorWrapper) ((Pair) event.getCache()).second);

            // A cursor with zero rows shows the empty-folder text; any rows hide it.
            if (mCursorAdapter.getItemCount() <= 0) {
                viewEmptyText.setText(R.string.empty_email_folder);
                viewEmptyText.setVisibility(View.VISIBLE);
            } else {
                viewEmptyText.setVisibility(View.GONE);
            }
        } else {
            SQLExceptionHandler.handleSQLException(event.getFailure(), getActivity());
        }
    }

    /**
     * Each box is removed from the list before it is unchecked. Its change listener then finds
     * nothing to remove, and when the last box is unchecked that listener also ends the action
     * mode.
     */
    private void clearChecks() {
        while (!currentlyChecked.isEmpty()) {
            CheckBox cb = currentlyChecked.remove(0);
            if (cb.isChecked()) {
                cb.setChecked(false);
            }
        }

    }

    /**
     * The folder id stored here is read back in onFMHCreateView only when there is no saved state.
     */
    public static MainFragment createEmailFragmentAtFolder(String folderId) {
        EmailFragmentList frag = new EmailFragmentList();
        Bundle args = new Bundle();
        args.putString(ARG_FOLDER_ID, folderId);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Picks a display name in order of preference: the first plain address; then the first Id
     * recipient; then the full name of the proxy recipient; and last the current message's sender.
     * For an Id recipient, the patient's own mailbox gives the patient's name, and any other Id
     * gives its provider's text.
     */
    public static String getRecipientNameForEmail(Email email, Context ctx) {
        String result;
        Recipient recipient = email.getRecipients();
        if (recipient.normalEmail != null && !recipient.normalEmail.isEmpty()) {
            // Use the first normal email recipient.
            result = recipient.normalEmail.get(0);
        } else if (!recipient.ids.isEmpty()) {
            // Use the first Id recipient.
            Id idToReplyTo = recipient.ids.get(0);
            if (idToReplyTo.equals(SessionState.getPatient().getMailbox())) {
                // The patient's own mailbox is shown with the patient's name.
                result = SessionState.getPatient().getDisplayName();
            } else {
                try {
                    // If no provider is stored for this Id, the patient's display name is used
                    // instead.
                    BaseMOP mop = SessionState.getPatientDataStore().getMOP(idToReplyTo);
                    if (mop == null) {
                        result = SessionState.getPatient().getDisplayName();
                    } else {
                        result = mop.toString();
                    }
                } catch (SQLException sqle) {
                    // If the provider lookup fails, the error is reported and the name is left
                    // empty.
                    SQLExceptionHandler.handleSQLException(sqle, ctx);
                    result = "";
                }
            }
        } else {
            // Use the proxy recipient.
            InterfaceProxyUser proxyUser = email.getInterfaceProxyRecipient();
            // Each step of the chain is null-checked, so a proxy with no name falls through to the
            // sender.
            if (proxyUser != null && proxyUser.getUserName() != null && proxyUser.getUserName().getFullName() != null) {
                result = proxyUser.getUserName().getFullName();
            } else {
                // Fall back to the sender.
                Message emailMessage = email.getCurrentMessage();
                result = emailMessage.getSenderForDisplay();
            }
        }

        return result;
    }

    public static String getSenderNameForEmail(Message emailMessage) {
        return emailMessage.getSenderForDisplay();
    }

    /**
     * Handles failed moves and failed deletes. The spinner stops while the prompt is shown, then
     * starts again for either answer. Retry resets the same request object and submits it again,
     * so its result comes back to the matching handler. Declining forces a mailbox refetch, and
     * the MailboxFetchRequest handler later stops the spinner.
     */
    private void handleEmailMoveFailure(ParameterizedRequest<MoveEmailParameter> urlRequest, int titleRcId) {
        swipeLayout.setRefreshing(false);
        RetrofitErrorHandler.handleErrorWithRetryPrompt(getActivity(), urlRequest,
                getString(titleRcId), isRetry -> {
                    swipeLayout.setRefreshing(true);
                    if (isRetry) {
                        urlRequest.resetToReady();
                        SessionState.requestProcessor.acceptRequest(urlRequest);
                    } else {
                        SessionState.getInstance().getPatientData().getMailboxObject(true);
                    }
                });
    }

    static Picasso picasso() {
        return FMHImageService.getStandalonePicasso(null, false, false);
    }

    /**
     * Requeries only the current folder. It neither refetches the mailbox nor changes the title,
     * so it needs mFolderId to have been set by showEmailsInFolder.
     */
    private void refreshEmailFromFolder() {
        EmailPopulator emailPopulator = EmailPopulator.createWithParameter(SessionState.getEventBus(), mFolderId);
        SessionState.requestProcessor.acceptRequest(emailPopulator);
    }

    private void showEmailsInFolder
            () {
        // Returns early while a mailbox fetch is running, because that fetch's result handler
        // calls this method again.
        if (SessionState.getInstance() == null || SessionState.isOutstandingRequest(MailboxFetchRequest.class)) {
            // Wait for the Mailbox Fetch to finish before doing anything else.
            return;
        }

        swipeLayout.setRefreshing(true);
        try {
            // mMailbox and mFolder are read by the row holders (Sent and Outbox checks) and by the
            // action mode callback (can items be moved), so both must be loaded before any rows
            // are bound.
            mMailbox = DatabaseUtil.getObject(Mailbox.class, SessionState.getPatient().getMailbox());
            if (mFolderId == null) {
                mFolderId = mMailbox.getInboxId();
            }
            mFolder = DatabaseUtil.getObject(MailFolder.class, mFolderId);

            // A failure to read the folder name only leaves the title unchanged, so the list still
            // loads.
            try {
                String folderLabel = DatabaseUtil.getObject(MailFolder.class, mFolderId).getName();
                ((MainActivity) requireActivity()).setActionBarTitle(folderLabel);
            } catch (SQLException sqle) {
            }

            Bundle b = new Bundle(1);
            b.putString(KEY_EMAIL_FOLDERID, mFolderId.toString());
            EmailPopulator emailPopulator = EmailPopulator.createWithParameter(SessionState.getEventBus(), mFolderId);
            // The result arrives in onEventMainThread(EmailPopulator), which swaps the cursor and
            // stops the spinner.
            SessionState.requestProcessor.acceptRequest(emailPopulator);
        } catch (java.sql.SQLException e) {
            swipeLayout.setRefreshing(false);
            SQLExceptionHandler.handleSQLException(e, getActivity());
        }
    }

    /**
     * Passing null selects the mailbox's inbox, through the fallback in showEmailsInFolder.
     */
    public void changeToFolder(String folderName) {
        if (folderName == null) {
            mFolderId = null;
        } else {
            mFolderId = new Id(folderName);
        }
        showEmailsInFolder();
    }

    @Override
    protected void cleanUpOutstandingPicasso() {

    }

    void deleteCheckedEmails() {
        final ArrayList<Email> checkedEmails = getCheckedEmails();
        final EmailList emails = new EmailList();
        for (Email checkedEmail : checkedEmails) {
            emails.addItem(checkedEmail);
        }

        swipeLayout.setRefreshing(true);
        // Deletes the checked emails from the current folder. The result arrives in the
        // DeleteEmailRequest handler, which clears the checks and reloads the folder.
        SessionState.requestProcessor.acceptRequest(DeleteEmailRequest.create(checkedEmails, mFolderId));
    }

    public void fetchAndSetEmails(boolean forceRefresh) {
        // The provider list is requested only when no sticky result for it exists yet.
        if (SessionState.getEventBus().getStickyEvent(FetchMOPsRequest.class) == null) {
            SessionState.requestProcessor.acceptRequest(FetchMOPsRequest.class, sessionState.getPatientEventBus());
        }
        // The mailbox is fetched when it has never been requested or when a refresh is forced. If
        // a fetch is already running, only the spinner is shown. If it has finished and nothing is
        // forced, nothing is requested here.
        if (SessionState.isUnusedRequest(MailboxFetchRequest.class) || forceRefresh) {
            SessionState.getInstance().getPatientData().getMailboxObject(forceRefresh);
            swipeLayout.setRefreshing(true);
        } else if (SessionState.isOutstandingRequest(MailboxFetchRequest.class)) {
            // A mailbox fetch is still running.
            swipeLayout.setRefreshing(true);
        }
    }

    /**
     * Emails come from the checkbox tags set in populateViews, in the order the boxes were
     * checked. Boxes without a tag are skipped.
     */
    ArrayList<Email> getCheckedEmails() {
        final ArrayList<Email> result = new ArrayList<>();
        for (CheckBox c : currentlyChecked) {
            Email e = (Email) c.getTag();
            if (e != null)
                result.add(e);
        }
        return result;
    }

    @Override
    public String getFragmentSubject() {
        return "EmailList";
    }

    /**
     * Opens the folder picker in move mode. The picked destination comes back in onActivityResult
     * under RC_EMAIL_SELECT_FOLDER_DESTINATION.
     */
    public void moveAlert() {
        startFolderActivity(true, RequestCodes.RC_EMAIL_SELECT_FOLDER_DESTINATION);
    }

    protected void onRowClicked
            (Id emailId) {
        String folderLabel = "";
        // If the lookup fails, the folder label passed to the pager stays empty.
        try {
            folderLabel = DatabaseUtil.getObject(MailFolder.class, mFolderId).getName();
        } catch (SQLException e) {
        }
        startActivityForResult(EmailPagerActivity.create(getActivity(), emailId, mFolderId, folderLabel), RequestCodes.RC_EMAIL_SUBVIEW_CLOSED);
        // Opening an email ends any selection mode.
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCodes.RC_EMAIL_SUBVIEW_CLOSED) {
            // The email pager reports changes with RC_EMAIL_FETCH as its result code, which forces
            // a refetch.
            if (resultCode == RequestCodes.RC_EMAIL_FETCH) {
                fetchAndSetEmails(true);
            }
        } else if (requestCode == RequestCodes.RC_EMAIL_FOLDER_CLICKED) {
            // Picking a folder only stores its id and returns. The list shows that folder on the
            // next showEmailsInFolder call.
            if (resultCode == Activity.RESULT_OK) {
                String folderName = data.getStringExtra(BUNDLE_FOLDERID);
                mFolderId = new Id(folderName);
                return;
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                clearChecks();
                if (mActionMode != null) {
                    mActionMode.finish();
                }
            } else if (resultCode == Activity.RESULT_OK) {
                String folderName = data.getStringExtra(BUNDLE_FOLDERID);
                swipeLayout.setRefreshing(true);
                SessionState.requestProcessor.acceptRequest(MoveEmailRequest.create(getCheckedEmails(), mFolderId, new Id(folderName)));
            }
        } else if (requestCode == RequestCodes.RC_EMAIL_COMPOSE) {
            if (resultCode == Activity.RESULT_OK) {
                fetchAndSetEmails(true);
            }
        } else if (requestCode == RequestCodes.RC_EMAIL_SELECT_FOLDER_DESTINATION) {
            // Cancelling the destination choice drops the whole selection. Choosing a folder moves
            // the checked emails from the current folder to the chosen one, with the result going
            // to the MoveEmailRequest handler.
            if (resultCode == Activity.RESULT_CANCELED) {
                clearChecks();
                if (mActionMode != null) {
                    mActionMode.finish();
                }
            } else if (resultCode == Activity.RESULT_OK) {
                String folderName = data.getStringExtra(BUNDLE_FOLDERID);
                swipeLayout.setRefreshing(true);
                SessionState.requestProcessor.acceptRequest(MoveEmailRequest.create(getCheckedEmails(), mFolderId, new Id(folderName)));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // The current cursor is released before the compose screen opens.
        if (mCursorAdapter.getCursor() != null) {
            mCursorAdapter.changeCursor(null);
        }
        Intent intent = new Intent(getActivity(), EmailComposeActivity.class);
        // When compose finishes with RESULT_OK, onActivityResult forces a refetch, and that
        // refetch brings a cursor back into the adapter.
        startActivityForResult(intent, RequestCodes.RC_EMAIL_COMPOSE);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.email, menu);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FetchMOPsRequest event) {
        // Failed provider fetches change nothing here.
        if (event.isSuccessful()) {
            if (sessionState.getPatientEventBus().getStickyEvent(MailboxFetchRequest.class) != null) {
                showEmailsInFolder();
            }

            // An empty provider list hides the compose button and sets noMessageableProvider, so
            // later resumes and refreshes keep it hidden.
            if (event.getCache().isEmpty()) {
                btnFab.hide();
                noMessageableProvider = true;
                return;
            }
            noMessageableProvider = false;
            // Read-only patients are never shown the compose button, even when providers exist.
            if (!SessionState.getPatient().isReadOnly()) {
                btnFab.show();
                btnFab.setOnClickListener(this);
            }
        }
    }

    @Override
    public View onFMHCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Returns no view when there is no container to attach it to.
        if (container == null) {
            // Currently in a layout without a container, so no
            // reason to create our view.
            return null;
        }
        View v = inflater.inflate(R.layout.fragment_email_list, container, false);

        viewEmptyText = (TextView) v.findViewById(R.id.empty);
        btnFab = (FloatingActionButton) v.findViewById(R.id.fab);
        // Sets how the button first looks. The same rule runs again in onFMHResume and
        // refreshViews, because the provider result can arrive after this point.
        if (SessionState.getPatient().isReadOnly() || noMessageableProvider) {
            btnFab.hide();
        } else {
            btnFab.setContentDescription(getString(R.string.emailCompose));
            btnFab.show();
            btnFab.setOnClickListener(this);
        }
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.lv_email);
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        setHasOptionsMenu(true);

        ((MainActivity) requireActivity()).setActionBarTitle(R.string.inboxLabel);
        // specify an adapter
        EmailViewHolder holder = new EmailViewHolder(recyclerView);
        mCursorAdapter = new RecycleViewMappedCursorAdapter<>(R.layout.tablerow_email, holder);
        recyclerView.setAdapter(mCursorAdapter);

        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        // Pull-to-refresh forces both the mailbox and the folder to reload.
        swipeLayout.setOnRefreshListener(() -> fetchAndSetEmails(true));

        // Saved state is used before the arguments. A missing id gives null, which means the
        // inbox.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            String folderId = args.getString(ARG_FOLDER_ID);
            mFolderId = folderId == null ? null : new Id(folderId);
        } else {
            String folderId = savedInstanceState.getString(BUNDLE_FOLDER);
            mFolderId = folderId == null ? null : new Id(folderId);
        }
        return v;
    }

    @Override
    public void onFMHResume
            () {
        super.onFMHResume();
        // Registration is checked first, so resuming twice does not register this fragment twice.
        if (!SessionState.getEventBus().isRegistered(this)) {
            SessionState.register(this);
        }

        // Not forced, so resuming reuses finished results; the list then depends on sticky results
        // being delivered on registration.
        fetchAndSetEmails(false);

        if (SessionState.getPatient().isReadOnly() || noMessageableProvider) {
            btnFab.hide();
        } else {
            btnFab.show();
            btnFab.setOnClickListener(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.folders) {
            startFolderActivity();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause
            () {
        // Releases the cursor and stops event delivery before pausing. A new cursor comes only
        // from the next EmailPopulator result after resume.
        mCursorAdapter.changeCursor(null);
        SessionState.unregister(this);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Id currentFolderId = mFolderId;
        // Only a non-null folder is saved. On restore, a missing key falls back to the inbox.
        if (currentFolderId != null) {
            outState.putString(BUNDLE_FOLDER, currentFolderId.toString());
        }
    }

    @Override
    protected void refreshViews() {
        // load views with patient information
        fetchAndSetEmails(true);
        if (SessionState.getPatient().isReadOnly() || noMessageableProvider) {
            btnFab.hide();
        } else {
            btnFab.show();
            btnFab.setOnClickListener(this);
        }
    }

    /**
     * Binds one email row. It reads the fragment's mFolderId and mMailbox, so rows must only be
     * bound after showEmailsInFolder has set both.
     */
    private class EmailViewHolder extends RecycleViewMappedArrayAdapter.ViewHolder<Email> {
        TextView emailAuthor;
        TextView emailSubject;
        TextView emailDate;
        TextView emailTime;
        AppCompatImageView ivAttachment;
        CheckBox checkBox;

        public EmailViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void doFindViewById(View v) {
            emailAuthor = (TextView) v.findViewById(R.id.email_subject);
            emailSubject = (TextView) v.findViewById(R.id.email_content);
            emailDate = (TextView) v.findViewById(R.id.email_date);
            emailTime = (TextView) v.findViewById(R.id.email_time);
            ivAttachment = (AppCompatImageView) v.findViewById(R.id.iv_attachment);
            checkBox = (CheckBox) v.findViewById(R.id.checkBox1);
        }

        @Override
        public RecycleViewMappedArrayAdapter.ViewHolder<Email> newInstance(View itemView) {
            return new EmailViewHolder(itemView);
        }

        @Override
        public void populateViews(final Email email) {
            if (email == null) {
                return;
            }
            Context ctx = emailAuthor.getContext();
            // Every email in the Sent folder is styled as read, whatever its read flag.
            if (email.isRead() || mFolderId.equals(mMailbox.getSentId())) {
                emailAuthor.setTextAppearance(ctx, R.style.ListItem_Read);
            } else {
                emailAuthor.setTextAppearance(ctx, R.style.ListItem_Unread);
            }
            // Selection is hidden for read-only patients and in the Outbox, so no action mode can
            // start there.
            if (SessionState.getPatient().isReadOnly()) {
                checkBox.setVisibility(View.INVISIBLE);
            } else if (mFolderId.equals(mMailbox.getOutboxId())) {
                checkBox.setVisibility(View.INVISIBLE);
            } else {
                checkBox.setVisibility(View.VISIBLE);
            }
            // On a reused row the previous listener is still attached at this point. Unchecking a
            // box that was checked therefore removes it from currentlyChecked, and can end the
            // action mode, before the new email is tagged.
            checkBox.setChecked(false);
            // The tag links the box to its Email for getCheckedEmails.
            checkBox.setTag(email);
            // The first check starts the action mode, and the callback stores it in mActionMode so
            // later checks start no new one. Unchecking the last box ends the mode.
            checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
                if (b) {
                    currentlyChecked.add(checkBox);
                    if (mActionMode == null) {
                        ((AppCompatActivity) requireActivity()).startSupportActionMode(mActionModeCallBack);
                    }
                } else {
                    currentlyChecked.remove(checkBox);
                    ArrayList<Email> checkedEmails = getCheckedEmails();
                    if (checkedEmails.size() == 0 && mActionMode != null) {
                        mActionMode.finish();
                        mActionMode = null;
                    }
                }
            });

            Message emailMessage = email.getCurrentMessage();
            String senderName = emailMessage.getSenderForDisplay();
            // The attachment icon shows if either the metadata flag is set or the current message
            // lists at least one attachment.
            if (email.getEmailMetadata().getHasAttachments() || email.getCurrentMessage().getAttachments().size() > 0) {
                ivAttachment.setImageResource(R.drawable.ic_attachment);
                ivAttachment.setVisibility(View.VISIBLE);
            } else {
                ivAttachment.setVisibility(View.INVISIBLE);
            }
            // A sender matching the patient's display name means the patient wrote the email, so
            // the row shows the recipient instead.
            if (senderName.equals(SessionState.getPatient().getDisplayName())) {
                // Sent-email Case.
                emailAuthor.setText(getRecipientNameForEmail(email, getActivity()));
            } else {
                // Received-email Case.
                emailAuthor.setText(senderName);
            }
            emailSubject.setText(emailMessage.getSubject());
            emailDate.setText(ResourceHelpers.dateToStringWithFormat(emailMessage.getSendDateTimeUtc()));
            // Date and time both come from the same send timestamp. The time is formatted through
            // a Calendar in the device's default zone.
            Calendar cal = Calendar.getInstance();
            cal.setTime(emailMessage.getSendDateTimeUtc());
            emailTime.setText(ResourceHelpers.dateToStringTimeOnlyNoZone(cal));

            // The row is restyled as read right away, before the pager opens.
            itemView.setOnClickListener(v -> {
                emailAuthor.setTextAppearance(itemView.getContext(), R.style.ListItem_Read);
                onRowClicked(email.getId());
            });

        }
    }

    private class EmailActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int itemId = item.getItemId();
            if (itemId == R.id.delete) {
                deleteCheckedEmails();
            } else if (itemId == R.id.move) {
                moveAlert();
            }
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Called The first time the action mode is shown.
            mode.getMenuInflater().inflate(R.menu.email_check, menu);
            // Storing the mode here is how the checkbox listener knows a selection mode is already
            // running.
            mActionMode = mode;
            // A null move permission leaves Move visible. Only an explicit false hides and
            // disables it. This reads the mFolder set by showEmailsInFolder.
            if (mFolder.getCanUserMoveItems() != null && !mFolder.getCanUserMoveItems()) {
                MenuItem item = menu.findItem(R.id.move);
                item.setEnabled(false);
                item.setVisible(false);
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the reference lets the next checked box start a new mode.
            mActionMode = null;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Return true only if the menu or action mode was updated.
            return false;
        }

    }


}
