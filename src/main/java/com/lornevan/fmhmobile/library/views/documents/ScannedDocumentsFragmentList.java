/*
 * Lists a patient's scanned documents, notes and clinical files in a swipe-to-refresh RecyclerView
 * that is one page of a health-record pager. A HealthRecordFetchRequest is submitted through
 * SessionState, and its successful sticky event starts a DocumentPopulator. The populator's cached
 * cursor feeds a new adapter, and its list of updated items drives the bulk clear of new-item
 * flags once the tab is visible. Tapping a row branches by item kind: scanned documents are
 * prefetched as images and opened in a pager activity, and notes open as text. Clinical files are
 * downloaded one at a time, gated by outstandingDocumentExtension, then handed to an external
 * viewer. Event subscriptions are registered on resume and dropped on pause.
 */
package com.lornevan.fmhmobile.library.views.documents;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.FileProvider;
import androidx.core.util.Pair;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornevan.fmhmobile.library.ModalDialogFragments;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.GenericPagerFragment;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedCursorAdapter;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseClinicalItem;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.FMHDocument;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.NotesDocuments;
import com.lornevan.fmhmobile.library.db.OrmCursorWrapper;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.HealthRecordFetchRequest;
import com.lornevan.fmhmobile.library.views.documents.request.DocumentPopulator;
import com.lornevan.fmhmobile.library.views.documents.request.DownloadClinicalFileRequest;
import com.lornevan.fmhmobile.library.views.healthrecord.ClearNewItemsUtility;
import com.lornevan.fmhmobile.library.views.healthrecord.MyHealthPagerAdapter;
import com.lornevan.fmhmobile.library.views.healthrecord.export.ExportTypeChooserActivity;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A page of a pager parent; it reaches back into the parent fragment and its adapter to keep badge
 * and header counts in step as items are read.
 */
public class ScannedDocumentsFragmentList extends MainFragment {

    /**
     * Extension of the clinical file being downloaded. Non-null means a download is in progress,
     * and further clinical-file taps are ignored. It is cleared when the file is opened or a retry
     * prompt is declined, and it names the file type when no viewer app exists.
     */
    String outstandingDocumentExtension = null;
    // The download under way: its result is not sticky, so one that ends while paused is handed on at resume.
    private DownloadClinicalFileRequest outstandingDownload;
    private RecycleViewMappedCursorAdapter<NotesDocuments,DocumentsViewHolder> mListAdapter;
    private RecyclerView mListView;
    /**
     * Held in a field so the Picasso Target outlives preFetchDocument; Picasso keeps targets only
     * weakly, so a target held nowhere else could be collected before the bitmap arrives.
     */
    private Target target;
    /**
     * Resource id of the failed-image error text; 0 means unset, and showError then falls back to
     * failed_document_image_download.
     */
    private int message;
    SwipeRefreshLayout swipeLayout;
    /**
     * Index of this page in the parent pager, restored from saved state. It is used to find and
     * replace this fragment in the adapter, to check whether this page is the current one, and to
     * address badge and header counts.
     */
    private int mPagePosition = 6;
    /**
     * Items flagged as having updated information, copied from the DocumentPopulator cache and
     * cleared in bulk once the tab is visible.
     */
    private List<BaseClinicalItem> mUpdatedItems;
    private List<FMHDocument> mDocsAndNotes;
    /**
     * Mirrors the last setUserVisibleHint value; the bulk clear of new items runs only while this
     * is true.
     */
    private boolean isVisibleToUser = false;
    private GenericPagerFragment mParentFragment;
    private MyHealthPagerAdapter mParentAdapter;

    public ScannedDocumentsFragmentList() {
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.recyclerview_with_swiperefresh, container, false);

        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        mListView = (RecyclerView)v.findViewById(R.id.listView);

        // Declares that the RecyclerView's own size does not depend on its contents, so adapter
        // changes need not relayout the view itself.
        mListView.setHasFixedSize(true);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshHealthRecords(true);
            }
        });

        // With false, a fetch starts only if none has been used yet, so re-creating the view does
        // not refetch; a swipe passes true and always fetches.
        refreshHealthRecords(false);

        // These casts require the parent to be a GenericPagerFragment whose pager adapter is a
        // MyHealthPagerAdapter; otherwise they throw ClassCastException.
        mParentFragment = (GenericPagerFragment)getParentFragment();
        mParentAdapter = (MyHealthPagerAdapter)mParentFragment.getPagerAdapter();

        // A restored instance takes back its saved page position, while a fresh one shows the
        // spinner straight away until the populated list arrives.
        if (savedInstanceState != null) {
            mPagePosition = savedInstanceState.getInt("pagePosition");
        }
        else {
            swipeLayout.setRefreshing(true);
        }

        // If the fragment at this page position isn't added (e.g. after re-creation), put this one in its place
        if (isAdded() && !mParentAdapter.getItem(mPagePosition).isAdded()) {
            mParentAdapter.replaceFragment(this, mPagePosition);
        }

        return v;
    }

    @Override
    public void onFMHResume()
    {
        super.onFMHResume();
        SessionState.register(this);
        // Non-null outstandingDocumentExtension marks a download whose outcome has not been
        // handled. If that download finished while paused and its error was not already shown, it
        // is replayed through the same handler.
        if (outstandingDocumentExtension != null && outstandingDownload.isDone() && !outstandingDownload.isErrorHandled()) {
            onEventBackgroundThread(outstandingDownload);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering on pause means non-sticky DownloadClinicalFileRequest results that arrive
        // while paused are not received; onFMHResume hands on the one of outstandingDownload.
        SessionState.unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Read back in onFMHCreateView so the page position survives re-creation.
        outState.putInt("pagePosition", mPagePosition);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // The tab can become visible either before or after the list loads, so the clear is
        // attempted both here and after the DocumentPopulator result.
        sendClearNewItemsRequest();
    }

    private void sendClearNewItemsRequest() {
        if (isVisibleToUser) {
            // Make request to bulk clear all the new items when tab is opened
            if ( (mUpdatedItems != null) && (!mUpdatedItems.isEmpty()) ) {
                ClearNewItemsUtility.clearNewItems(mUpdatedItems);
            }
        }
    }

    /**
     * Shared by first load, swipe and retry prompts; a started fetch always turns the spinner on,
     * and the spinner is turned off in the result handlers.
     */
    void refreshHealthRecords(boolean forceRequest){
        if (forceRequest || SessionState.isUnusedRequest(HealthRecordFetchRequest.class)) {
            // Start a HealthRecordFetchRequest
            SessionState.requestProcessor.acceptRequest(HealthRecordFetchRequest.class, SessionState.getInstance().getPatientEventBus());

            // Show swipe-to-refresh spinner
            swipeLayout.setRefreshing(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops items added by the activity or other fragments, so only the health_record menu
        // shows.
        menu.clear();
        inflater.inflate(R.menu.health_record, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem itemExport = menu.findItem(R.id.export);

        // getActivity is null while detached, and the icon and visibility update is skipped then.
        if (this.getActivity() != null) {
            itemExport.setIcon(new IconDrawable(getActivity(), FontAwesomeIcons.fa_share_square_o)
                    .colorRes(R.color.whiteColor)
                    .actionBarSize());

            // Hide export if patient is read-only
            if (!getActivity().isFinishing() && SessionState.getPatient().isReadOnly()) {
                itemExport.setVisible(false);
            }
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;

        if (item.getItemId() == R.id.export) {
            intent = new Intent(getActivity(), ExportTypeChooserActivity.class);
        }

        if (intent != null) {
            // Request code 900 is matched in onActivityResult, where result code 300 brings a
            // success message for a Snackbar.
            startActivityForResult(intent, 900);
            return true;
        }

        return false;
    }

    /**
     * Sticky, so a fetch that finished before this fragment registered is still delivered on
     * resume. Success chains into DocumentPopulator, and failure prompts only when this page is
     * the pager's current one and the error is not yet handled.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HealthRecordFetchRequest request) {
        if (request.isSuccessful()) {
            // Start request to get processed records
            SessionState.requestProcessor.acceptRequest(DocumentPopulator.class, sessionState.getPatientEventBus());
        }
        else {
            if (getActivity() != null &&
                    mPagePosition == mParentFragment.getCurrentPosition()) { // Only show error if we're visible to the user

                // Handle the error if a dialog hasn't been shown already
                if (!request.isErrorHandled()) {

                    RetrofitErrorHandler.handleErrorWithRetryPrompt(getActivity(), request, R.string.my_health,
                            new RetrofitErrorHandler.RetryCallback() {
                                @Override
                                public void doRetry(boolean wantsToRetry) {
                                    if (wantsToRetry) {
                                        refreshHealthRecords(true);
                                    }
                                    else {
                                        swipeLayout.setRefreshing(false);
                                    }
                                }
                            });
                }
            }
        }
    }

    // Make ResultObject event we'll receive after requests have been processed
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DocumentPopulator response){
        // Unlike the fetch handler, this prompt does not check whether this page is the current
        // one in the pager.
        if (!response.isSuccessful()) {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(getActivity(), response, R.string.my_health,
                    new RetrofitErrorHandler.RetryCallback() {
                        @Override
                        public void doRetry(boolean wantsToRetry) {
                            if (wantsToRetry) {
                                refreshHealthRecords(true);
                            } else {
                                swipeLayout.setRefreshing(false);
                            }
                        }
                    });
        }

        try {
            if (false) {
                throw (SQLException) null;
            }

            swipeLayout.setRefreshing(false);

            List<BaseClinicalItem> itemsList = new ArrayList<>();
            // The cache is a pair: first is the NotesDocuments cursor for the adapter, and second
            // is the list of items carrying updated information.
            Pair<OrmCursorWrapper<NotesDocuments>, List<BaseClinicalItem>> cachedInfo = (Pair<OrmCursorWrapper<NotesDocuments>, List<BaseClinicalItem>>)response.getCache();

            //  Reset list in case new records were added;
            itemsList.addAll(cachedInfo.second);
            // The new ArrayList holds its own copy of the elements, so later changes to the cached
            // list do not reach mUpdatedItems.
            mUpdatedItems = itemsList;

            startAdapter(cachedInfo.first);

            sendClearNewItemsRequest();
        }
        catch (SQLException e) {
            SQLExceptionHandler.handleSQLException(e, getActivity());
        }
    }

    /**
     * A new adapter and holder are built for every result instead of swapping the cursor on the
     * old adapter; nothing happens while detached.
     */
    private void startAdapter(OrmCursorWrapper<NotesDocuments> resultSet){
        if (getActivity() != null){
            // This holder is built on the RecyclerView itself and passed to the adapter with the
            // row layout; holders for real rows come from its newInstance.
            DocumentsViewHolder holder = new DocumentsViewHolder(mListView);
            mListAdapter = new RecycleViewMappedCursorAdapter<>(R.layout.list_item_card,holder);

            mListAdapter.changeCursor(resultSet);

            mListView.setAdapter(mListAdapter);

            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only page 0 is checked. If its content is present, the document opens at once; otherwise the
     * image service loads page 0 into the target. The target then opens the document or shows an
     * error, and it stops the spinner in both cases.
     */
    protected void preFetchDocument(final NotesDocuments scannedDocument) {
        // If this scannedDoc already has an image, show it without fetching
        if (scannedDocument.getPages()[0].getContent() != null) {
            showDocument(scannedDocument);
        }
        else {
            // Show loading spinner
            swipeLayout.setRefreshing(true);
            target = new Target() {
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // Hide loading spinner
                    swipeLayout.setRefreshing(false);
                    showError();
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    // Do nothing
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Hide loading spinner
                    swipeLayout.setRefreshing(false);

                    // Show
                    showDocument(scannedDocument);
                }
            };
            imageService.preFetchScannedDocument(scannedDocument.getId(), 0, getActivity(), target, this);
        }
    }

    /**
     * Replaces the default failed-image text; the value stays set for later errors.
     */
    public void setFailedImageMessage(int newMessage) {
        message = newMessage;
    }

    public void showError() {
        if (message == 0) {
            message = R.string.failed_document_image_download;
        }
        if (getActivity() != null) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.error_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, null)
                    .create();
            dialog.show();
        }
    }

    void showDocument(NotesDocuments scannedDocument) {
        if (getActivity() != null) {
            markItemAsRead(scannedDocument);
            mListAdapter.notifyDataSetChanged();

            // Only the id travels, as a string extra. Request code 302 is started from the
            // activity, and onActivityResult pairs it with result 301 to dismiss all modal
            // dialogs.
            Intent i = new Intent(getActivity(), ScannedDocumentPagerActivity.class);
            i.putExtra("_id", scannedDocument.getId().toString());

            getActivity().startActivityForResult(i, 302);
        }
    }

    protected void showNote(NotesDocuments scannedDocument) {
        // The item is marked read before the note opens; the cast requires the host activity to be
        // a MainActivity.
        markItemAsRead(scannedDocument);
        mListAdapter.notifyDataSetChanged();

        ViewNoteActivity.createAndShowActivity((MainActivity) getActivity(), scannedDocument);
    }

    public void setUpdatedItemList(List<BaseClinicalItem> updatedItemList){
        mUpdatedItems = updatedItemList;
    }

    public List<BaseClinicalItem> getUpdatedItemList(){
        return mUpdatedItems;
    }

    /**
     * Only an item still flagged is changed: the flag is cleared and saved, then this page's badge
     * is decremented by one and the header count refreshed. If the save throws, the stack trace is
     * printed and the counts are left unchanged.
     */
    void markItemAsRead(BaseClinicalItem scannedDocument) {
        try {
            if (scannedDocument.getHasUpdatedInformation()) {
                scannedDocument.setHasUpdatedInformation(false);
                scannedDocument.update();
                mParentAdapter.decrementUpdateDisplay(mPagePosition);
                mParentFragment.updateHeaderCount(mPagePosition);
            }
        }
        catch (SQLException se) {
            se.printStackTrace();
        }
    }

    /**
     * Refreshes the header count and redraws rows so cleared new markers disappear; mListAdapter
     * must already exist, that is, the list must have loaded.
     */
    public void clearNewItemsList() {
        mParentFragment.updateHeaderCount(mPagePosition);
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, final Intent data ) {
        // Dismiss all dialogs and return to MyHealth screen
        if (getActivity() != null && requestCode == 302
                && resultCode == 301) {
            ModalDialogFragments.dismissAllDialogs(getFragmentManager());
        }

        // The export chooser's result 300 may carry a message under intent_success_string, shown
        // as a long Snackbar on the list.
        if(requestCode == 900
                && resultCode == 300){
            if(data != null){
                String sentMessage = data.getStringExtra("intent_success_string");

                if(sentMessage != null)
                    Snackbar.make(mListView,sentMessage, Snackbar.LENGTH_LONG).show();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on the main thread and is not sticky. onFMHResume also calls it directly with
     * outstandingDownload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBackgroundThread(final DownloadClinicalFileRequest request) {
        // A result that arrives after detach is dropped, because the dialogs and the spinner need
        // the activity and views.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        if (request.isSuccessful()) {
            File data = request.getResponse();
            String errorMsg = request.getErrorString();
            swipeLayout.setRefreshing(false);

            if (errorMsg == null && data != null) {
                // The downloaded file is exposed through the app's FileProvider authority and
                // opened with ACTION_VIEW, and the flag grants the chosen viewer read access to
                // the content URI.
                Uri contentUri = FileProvider.getUriForFile(getActivity(), "com.lornevan.fmhmobile.library.fileprovider", data);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(contentUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No application installed on the device to handle this file type
                    String fileType = outstandingDocumentExtension.replaceAll("\\.", "").toUpperCase();

                    // Example: an extension of ".pdf" has its dot removed and is upper-cased to
                    // PDF, which fills both the dialog title and the HTML message.
                    FMHAlertDialog.cast(new FMHAlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.doc_viewer_required_title, fileType))
                            .setMessage(Html.fromHtml(getString(R.string.doc_viewer_required_message, fileType)))
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, null))
                            .showDialog(getActivity().getSupportFragmentManager());
                }
                // Clearing the gate lets the next clinical-file tap start a new download.
                outstandingDocumentExtension = null;
            } else {
                // Reaching this branch means the request succeeded but carried an error message or
                // no file. Retrying resubmits the same request object after resetting it.
                // Declining leaves the spinner off and frees the gate.
                RetrofitErrorHandler.handleErrorWithRetryPrompt(getActivity(), request, errorMsg, wantsToRetry -> {
                    if (wantsToRetry) {
                        // The request is reset before resubmission so the processor can accept the
                        // same object again, and the spinner returns while it runs.
                        request.resetToReady();
                        swipeLayout.setRefreshing(true);
                        SessionState.requestProcessor.acceptRequest(request);
                    }
                    else {
                        outstandingDocumentExtension = null;
                    }
                });
            }
        } else {
            // For a failed request, retrying resubmits it in the same way, and declining clears
            // both the gate and the spinner.
            RetrofitErrorHandler.handleErrorWithRetryPrompt(getActivity(), request, getString(R.string.hrExportDownloadFailed), wantsToRetry -> {
                if (wantsToRetry) {
                    request.resetToReady();
                    swipeLayout.setRefreshing(true);
                    SessionState.requestProcessor.acceptRequest(request);
                }
                else {
                    outstandingDocumentExtension = null;
                    swipeLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Joins name and extension, turns slashes into spaces and replaces backslash, colon, asterisk,
     * question mark, double quote, angle brackets and pipe with underscores.
     */
    String getFileName(NotesDocuments scannedDocument) {

        String name = scannedDocument.getName() + scannedDocument.getExtension();

        // Example: name "Lab/Result: A" with extension ".pdf" becomes "Lab Result: A.pdf", then
        // "Lab Result_ A.pdf".
        String fileName = name
                .replaceAll("[ /]", "\\ ")
                .replaceAll("[\\\\:\\*\\?\"<>|]", "_");

        return fileName;
    }

    /**
     * Binds one row: name, UTC date, a provider and source line and the new marker, and it sets
     * the tap action by document kind.
     */
    private class DocumentsViewHolder extends RecycleViewMappedCursorAdapter.ViewHolder<FMHDocument>{
        TextView mTVDoctor;
        TextView mTVDocumentName;
        TextView mTVDate;
        TextView mNewItem;
        ViewGroup mView;

        public DocumentsViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void doFindViewById(View view) {
            mView = (ViewGroup)view;
            // The row layout's ids are reused: value holds the provider text, and source holds the
            // date.
            mTVDoctor = (TextView)view.findViewById(R.id.value);
            mTVDocumentName = (TextView)view.findViewById(R.id.name);
            mTVDate = (TextView)view.findViewById(R.id.source);
            mNewItem = (TextView)view.findViewById(R.id.new_item);
        }

        @Override
        public void populateViews(final FMHDocument scannedDocument) {
            mTVDocumentName.setText(scannedDocument.getName());

            // A new formatter per bind, pinned to UTC so the recorded date shows as stored. The
            // pattern ends with a trailing space.
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy ");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

            mTVDate.setText(dateToStringWithFormat(scannedDocument.getRecordedDate(), formatter, ""));

            StringBuilder sbDoctor = new StringBuilder();
            // The cast requires every bound item to be a NotesDocuments.
            NotesDocuments doc = (NotesDocuments) scannedDocument;
            if (doc.getHasUpdatedInformation()) {
                mNewItem.setVisibility(View.VISIBLE);
            }
            else {
                mNewItem.setVisibility(View.GONE);
            }

            // Clinical items name the provider by looking up providerId, and a lookup error is
            // reported, leaving the line empty. Other items use the stored provider name when it
            // is not empty.
            if (scannedDocument.isClinical()) {
                Id providerId = doc.getProviderId();
                Provider docProvider = null;
                if (providerId != null) {
                    try {
                        docProvider = SessionState.getInstance().getProvider(providerId);
                    } catch (SQLException exSql) {
                        SQLExceptionHandler.handleSQLException(exSql, getActivity());
                    }
                    if (docProvider != null) {
                        sbDoctor.append(docProvider.toString());
                    }
                }
            }
            else {
                PersonName doctor = doc.getProviderName();
                if (doctor!= null && doctor.toString().length() > 0) {
                    sbDoctor.append(doctor.toString());
                }
            }

            // Handle Document/Note which originates from a Health Portal Organization
            if (scannedDocument.getInterfaceObjectId() != null) {
                try {
                    Organization org = SessionState.getInstance().getOrganization(scannedDocument.getInterfaceObjectId().getPortalOrganizationId());
                    if (org != null && org.getName() != null) {
                        String orgName = org.getName();
                        if (sbDoctor.length() > 0) {
                            sbDoctor.append("\n");
                        }

                        // The organization name goes on its own line after any provider text; for
                        // example, provider X from organization Y shows as X, newline, Y. Without
                        // a portal id, patient-entered items get the patient_entered label
                        // instead.
                        sbDoctor.append(orgName);
                    }
                } catch(SQLException exSql) {
                    SQLExceptionHandler.handleSQLException(exSql, getActivity());
                }
            } else {
                // Handle Document entered by patient
                if (doc.isPatientEntered()) {
                    if (sbDoctor.length() > 0) {
                        sbDoctor.append("\n");
                    }

                    sbDoctor.append(getString(R.string.patient_entered));
                }
            }

            mTVDoctor.setText(sbDoctor);

            // The listener goes on the row's first child and is set again on every bind, so it
            // refers to the item now shown in that row.
            mView.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!scannedDocument.isClinicalFile()) {
                        // Not a clinical file: scanned documents are shown as images, clinical notes as text
                        if (!scannedDocument.isClinical()) {
                            preFetchDocument((NotesDocuments) scannedDocument);
                        }
                        else {
                            showNote((NotesDocuments) scannedDocument);
                        }
                    }
                    else {
                        // This is a clinical file, so go get it!
                        NotesDocuments clinicalDocument = (NotesDocuments) scannedDocument;
                        // Only one clinical download runs at a time, and taps made while the gate
                        // is set do nothing. The item is marked read before its request is sent.
                        if (outstandingDocumentExtension == null) {
                            outstandingDocumentExtension = clinicalDocument.getExtension();

                            // Show loading spinner
                            swipeLayout.setRefreshing(true);

                            markItemAsRead(clinicalDocument);

                            // The request is kept in outstandingDownload so a result missed while
                            // paused can be replayed in onFMHResume.
                            SessionState.requestProcessor.acceptRequest(outstandingDownload = DownloadClinicalFileRequest.create(
                                    clinicalDocument.getId(),
                                    getFileName(clinicalDocument),
                                    sessionState.getPatientEventBus()));
                        }
                    }
                }
            });
        }

        @Override
        public RecycleViewMappedCursorAdapter.ViewHolder<FMHDocument> newInstance(View view) {
            // Gives the adapter a fresh holder bound to the given row view.
            return new DocumentsViewHolder(view);
        }
    }

    @Override
    public void refreshViews() {

    }

    @Override
    public String getFragmentSubject() {
        return "ScannedDocumentsList";
    }
}
