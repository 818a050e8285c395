/*
 * Shows a patient's health journal entries in a RecyclerView fed by a cursor adapter, lets the
 * user tick entries for deletion inside an action mode, and opens compose and pager activities.
 * Data arrives as sticky events on the patient event bus: a finished fetch queues a populator
 * request, and the populator's cursor is swapped into the adapter; delete results come back the
 * same way. The fragment registers with the bus in onFMHResume and unregisters in onPause, and
 * because the subscriptions are sticky, results posted while paused are delivered on resume. The
 * ticked ids live in selectedSet, which is shared by the row holders and the action-mode callbacks
 * and survives recreation as JSON in the saved state.
 */
package com.lornevan.fmhmobile.library.views.journal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.reflect.TypeToken;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.ModalDialogFragments;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.RequestCodes;
import com.lornevan.fmhmobile.library.ResultCodes;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedCursorAdapter;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.healthjournal.HealthJournal;
import com.lornevan.fmhmobile.library.db.OrmCursorWrapper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.SlidingTabsLayoutActivity;
import com.lornevan.fmhmobile.library.views.journal.requests.DeleteHealthJournalRequest;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the patient's health journal entries and handles selecting and deleting them.
 */
public class HealthJournalListFragment
        extends MainFragment
        implements ActionMode.Callback, DeleteHealthJournalDialog.DeleteConfirmCallback
        , View.OnClickListener{


    /**
     * Gson needs a full generic type to rebuild a HashSet of Id from JSON; with a plain class the
     * element type would be lost to erasure.
     */
    public static final java.lang.reflect.Type SET_ID_TYPE = new TypeToken<HashSet<Id>>() {}.getType();
    private static final String ARG_SELECTEDSET = "arg_selectedjrn";

    /**
     * Ids of ticked rows. populateViews reads it to restore checkbox state, and onFMHCreateView
     * replaces the whole set when restoring saved state.
     */
    protected Set<Id> selectedSet = new HashSet<Id>();

    /**
     * Non-null only while the selection bar is showing; onDestroyActionMode sets it back to null.
     */
    ActionMode mActionMode;

    /**
     * Kept so that onDestroy can unregister the same observer instance that setupAdapter
     * registered.
     */
    RecyclerView.AdapterDataObserver mDataObserver;

    RecycleViewMappedCursorAdapter mListAdapter;
    private RecyclerView mListView;
    private TextView mEmptyView;

    private SwipeRefreshLayout swipeLayout;
    private FloatingActionButton btnFab;

    private final static String TAG = "HealthJournalListFragment";

    /**
     * A failed event leaves the current list untouched. A cached cursor that was already closed
     * cannot be read, so it is rebuilt before being handed to the adapter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HealthJournalPopulator event) {

        if(!event.isSuccessful()){
            return;
        }
        OrmCursorWrapper<HealthJournal> newCursor = event.getCache();
        if (newCursor.isClosed()){
            newCursor = newCursor.rebuildCursor();
        }
        mListAdapter.changeCursor(newCursor);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteHealthJournalRequest event) {
        // The spinner started by confirmDeleteJournals stops whether or not the delete succeeded.
        swipeLayout.setRefreshing(false);
        if(!event.isSuccessful()){
            return;
        }
        // The cache's first value tells a single delete from a bulk delete, and the response's
        // second value reports whether the delete failed.
        Pair<Boolean, Boolean> response = event.getCache();
        boolean isSingleDelete = response.first;
        Pair<?, Boolean> responsePair = event.getResponse();
        boolean withError = responsePair.second;
        // Finishing the action mode runs onDestroyActionMode, which clears selectedSet and rebinds
        // the rows.
        if(mActionMode != null){
            mActionMode.finish();
        }

        ModalDialogFragments.dismissAllDialogs(getFragmentManager());



        // Only a single delete queues a repopulation in this handler; a bulk delete leaves the
        // list as it is here.
        if(isSingleDelete){
            SessionState.requestProcessor.acceptRequest(HealthJournalPopulator.class, sessionState.getPatientEventBus());
        }

        // The error message depends on the kind of delete: one text for a single entry, another
        // for several.
        if (withError)
        {
            if(isSingleDelete){
                Snackbar.make(getView(), R.string.error_healthjrn_delete, Snackbar.LENGTH_LONG).show();
            }
            else{
                Snackbar.make(getView(), R.string.error_healthjrn_delete_all, Snackbar.LENGTH_LONG).show();
            }
        }
    }


    /**
     * On failure with an attached activity, the user is offered a retry, which forces a fresh
     * fetch. Otherwise a populator request is queued to rebuild the list. A failed event that
     * arrives with no activity also falls through to that populator request.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HealthJournalFetchRequest event) {
        swipeLayout.setRefreshing(false);
        if(!event.isSuccessful() && (getActivity() != null)){

            RetrofitErrorHandler.handleErrorWithRetryPrompt(getActivity(), event, R.string.health_journal,
                    new RetrofitErrorHandler.RetryCallback() {
                        @Override
                        public void doRetry(boolean wantsRetry) {

                            if(wantsRetry){
                                HealthJournalListFragment.this.fetchJournalsAndUpdate(true);
                            }
                        }
                    });
            return;
        }


        SessionState.requestProcessor.acceptRequest(HealthJournalPopulator.class, sessionState.getPatientEventBus());
    }


    /**
     * Runs at create and resume, and through mDataObserver on every full data change, so exactly
     * one of the two views is visible.
     */
    void checkAdapterIsEmpty() {
        if (mListAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the delete dialog with the confirmed ids. The spinner stays on until the
     * DeleteHealthJournalRequest event arrives and stops it.
     */
    @Override
    public void confirmDeleteJournals(List<Id> ids) {
        swipeLayout.setRefreshing(true);
        SessionState.requestProcessor.acceptRequest(DeleteHealthJournalRequest.create(ids));
    }

    /**
     * With forceReload false and a sticky fetch result present, no new fetch is made: the spinner
     * is shown and the list repopulated only while a fetch request is still outstanding, and
     * otherwise nothing happens. Without a sticky result, or when forced (as pull-to-refresh and
     * retry do), a new fetch is queued.
     */
    protected void fetchJournalsAndUpdate(boolean forceReload) {


        EventBus patientBus =  SessionState.getInstance().getPatientEventBus();

        HealthJournalFetchRequest stickyPop = patientBus.getStickyEvent(HealthJournalFetchRequest.class);

        if(stickyPop != null && !forceReload) {
            if (SessionState.isOutstandingRequest(HealthJournalFetchRequest.class)){
                this.swipeLayout.setRefreshing(true);
                SessionState.requestProcessor.acceptRequest(HealthJournalPopulator.class, sessionState.getPatientEventBus());
            }
        }
        else{
            this.swipeLayout.setRefreshing(true);
            SessionState.requestProcessor.acceptRequest(HealthJournalFetchRequest.class, patientBus);
        }

    }



    @Override
    public String getFragmentSubject() {
        return "HealthJournalList";
    }


    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        // A list copy of the current selection is passed to the dialog, and the confirmed ids come
        // back through confirmDeleteJournals.
        if (item.getItemId() == R.id.delete) {
            DeleteHealthJournalDialog.alertUser((AppCompatActivity)getActivity(), this, new ArrayList<Id>(selectedSet));
            return true;
        }



        return false;
    }


    /**
     * Handled results return early without calling super. Unhandled ones, and a compose result
     * other than RESULT_OK, reach super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // See which child activity is calling us back.
        switch (requestCode) {
            // RESULT_LIST_UPDATED from the pager means the journals changed, so the list is
            // repopulated.
            case RequestCodes.RC_HEALTHJOURNAL_PAGER: {
                if ((resultCode == ResultCodes.RESULT_LIST_UPDATED)) {

                    SessionState.requestProcessor.acceptRequest(HealthJournalPopulator.class, sessionState.getPatientEventBus());
                    return;
                }
                break;
            }
            // There is no break here, so a non-OK compose result falls into default and then
            // reaches super.
            case RequestCodes.RC_HEALTHJOURNAL_COMPOSE:
                if (resultCode == Activity.RESULT_OK) {
                    SessionState.requestProcessor.acceptRequest(HealthJournalPopulator.class, sessionState.getPatientEventBus());
                    return;
                }
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab) {
            startComposeActivity();
        }

    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The inflated menu supplies the delete item that onActionItemClicked looks for.
        mode.getMenuInflater().inflate(R.menu.health_journal_actionmode_menu, menu);
        return true;

    }


    @Override
    public void onDestroy() {
        // The action mode is finished first so that its teardown still finds the adapter. The
        // adapter's cursor is then dropped and the field nulled, which onFMHResume and the delayed
        // runnable in onDestroyActionMode both check.
        if(mActionMode != null){
                mActionMode.finish();
            }

            if(mListAdapter != null){
                mListAdapter.unregisterAdapterDataObserver(mDataObserver);
                mListAdapter.changeCursor(null);
                mListAdapter = null;
            }
        super.onDestroy();
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

        // Rows are rebound 100 ms later so their checkboxes untick against the now-empty set. The
        // null check covers the case where onDestroy has already dropped the adapter.
        mActionMode = null;
        selectedSet.clear();
        final Handler handler  = new Handler();
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                if(mListAdapter != null){
                    mListAdapter.notifyDataSetChanged();
                }
                handler.removeCallbacksAndMessages(null);
            }
        }, 100);

    }

    /**
     * Returns null when there is no container.
     */
    @Override
    public View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without a container there is nothing to show.
        if (container == null) {
            return null;
        }

        // This cast assumes the host activity is a MainActivity.
        MainActivity ma = (MainActivity)getActivity();
        ma.setActionBarTitle(R.string.health_journal);

        View view = inflater.inflate(R.layout.view_health_journal, container, false);

        mListView = (RecyclerView)view.findViewById(R.id.listView);
        mListView.setHasFixedSize(true);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mEmptyView = (TextView)view.findViewById(R.id.empty);

        btnFab = (FloatingActionButton) view.findViewById(R.id.fab);
        btnFab.setOnClickListener(this);

        // Read-only patients get no add button; refreshViews applies the same rule again.
        if (SessionState.getPatient().isReadOnly()) {
            btnFab.hide();
        }
        else {
            btnFab.show();
        }
        this.swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        this.swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Pull-to-refresh ends any selection before forcing a new fetch.
                if(mActionMode != null){
                    mActionMode.finish();
                }

                HealthJournalListFragment.this.fetchJournalsAndUpdate(true);
            }
        });



        // Fetching before the adapter exists is possible because events are not delivered until
        // onFMHResume registers with the bus, and by then setupAdapter has run.
        fetchJournalsAndUpdate(false);
        setHasOptionsMenu(true);

        if(savedInstanceState != null){
            // The selection is restored before setupAdapter, so the first bind re-ticks the saved
            // rows and reopens the action mode.
            selectedSet =  BaseApplication.INTERNAL_GSON.fromJson(savedInstanceState.getString(ARG_SELECTEDSET), SET_ID_TYPE);
        }


        setupAdapter();
        checkAdapterIsEmpty();

        return view;
    }




    /**
     * Registering with the bus delivers pending sticky events at once, so the adapter must exist
     * before the register call.
     */
    @Override
    public void onFMHResume() {
        // The adapter and observer from onFMHCreateView are kept; one is built only if none exists.
        if (mListAdapter == null) {
            setupAdapter();
        }

        checkAdapterIsEmpty();
        EventBus bus = SessionState.getInstance().getPatientEventBus();
        bus.register(this);
        super.onFMHResume();
    }

    @Override
    public void onPause() {
        // Paired with the register call in onFMHResume; events posted while paused stay sticky
        // until the next resume.
        SessionState.unregister(this);
        super.onPause();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        // Returning false tells the action mode that nothing in its menu was changed.
        return false;

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored as JSON under ARG_SELECTEDSET and read back in onFMHCreateView using SET_ID_TYPE.
        outState.putString(ARG_SELECTEDSET, BaseApplication.INTERNAL_GSON.toJson(selectedSet));

    }

    @Override
    public void refreshViews() {

        if (SessionState.getPatient().isReadOnly()) {
            btnFab.hide();
        }
        else {
            btnFab.show();
        }

        fetchJournalsAndUpdate(false);

    }

    /**
     * Replaces both the adapter and the observer; mDataObserver is re-pointed so that onDestroy
     * unregisters the current one.
     */
    protected void setupAdapter() {
        HealthJournalViewHolder viewHolder = new HealthJournalViewHolder(mListView);
        mListAdapter = new RecycleViewMappedCursorAdapter<>(R.layout.listview_item_journal, viewHolder);
        mDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkAdapterIsEmpty();
            }
        };

        mListAdapter.registerAdapterDataObserver(mDataObserver);

        mListView.setAdapter(mListAdapter);
    }


    /**
     * Request code RC_HEALTHJOURNAL_COMPOSE matches the RESULT_OK branch in onActivityResult that
     * repopulates the list.
     */
    protected void startComposeActivity() {
        Intent intent = new Intent(getActivity(), HealthJournalComposeActivity.class);
        startActivityForResult(intent, RequestCodes.RC_HEALTHJOURNAL_COMPOSE);

        // If we are selecting now hide it.
        if (mActionMode != null) {
            selectedSet.clear();
            mActionMode.finish();
        }
    }

    /**
     * Binds one journal row. The checkbox edits selectedSet and drives the action mode, and a tap
     * on the row opens the pager.
     */
    private class HealthJournalViewHolder extends RecycleViewMappedArrayAdapter.ViewHolder<HealthJournal> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


        TextView subjectLabelView, dateLabelView, titleLabelView;
        CheckBox checkbox;
        HealthJournal journal;
        @Override
        public void populateViews(HealthJournal journal) {

            // INVISIBLE rather than GONE keeps the row layout the same width whether or not the
            // patient is read-only.
            if (SessionState.getPatient().isReadOnly()) {
                checkbox.setVisibility(CheckBox.INVISIBLE);
            }
            else {
                checkbox.setVisibility(CheckBox.VISIBLE);
            }

            // journal must be assigned before the listener is attached and setChecked is called,
            // because onCheckedChanged reads journal.getId().
            this.journal = journal;
            checkbox.setOnCheckedChangeListener(HealthJournalViewHolder.this);

            if(selectedSet != null && selectedSet.contains(journal.getId())){
                checkbox.setChecked(true);
            }


            this.subjectLabelView.setText(journal.getText());
            String journalDate = dateToStringWithFormat(journal.getLastModifiedDate());
            this.dateLabelView.setText(journalDate);
            this.titleLabelView.setText(journal.getTitle());

            // Rebinding a selected row, for example after restoring state, reopens the action mode
            // if it is not already showing.
            boolean isChecked =  selectedSet.contains(journal.getId());
            if(isChecked) {
                checkbox.setChecked(true);
                if (mActionMode == null) {
                    mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(HealthJournalListFragment.this);
                }
            } else {
                // With the listener already attached, setChecked(false) runs onCheckedChanged,
                // which removes this row's id and finishes the action mode if the set becomes
                // empty.
                checkbox.setChecked(false);
                // Selected state needs to be cleared along with the checkbox.
                View selectionView = (View) checkbox.getParent();
                selectionView.setSelected(false);
            }

        }

        public HealthJournalViewHolder(View itemView){
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void doFindViewById(View itemView)
        {
            this.subjectLabelView = (TextView)itemView.findViewById(R.id.healthJournalSubjectLabel);
            this.dateLabelView = (TextView)itemView.findViewById(R.id.healthJournalDateLabel);
            this.titleLabelView = (TextView)itemView.findViewById(R.id.healthJournalTitleLabel);
            this.checkbox = (CheckBox)itemView.findViewById(R.id.checkBoxHealthJournal);
            // Checkbox clicks go to the fragment's onClick, which acts only on the fab id; the
            // selection itself is handled by onCheckedChanged.
            this.checkbox.setOnClickListener(HealthJournalListFragment.this);
        }

        @Override
        public RecycleViewMappedArrayAdapter.ViewHolder<HealthJournal> newInstance(View itemView) {
            return new HealthJournalViewHolder(itemView);
        }

        /**
         * Ticking the box opens the action mode first; only a removal that empties the set
         * finishes it, so the bar stays open while at least one entry is ticked.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            boolean isChecked2 = buttonView.isChecked();

            if (mActionMode == null && isChecked2) {
                mActionMode = ((AppCompatActivity)getActivity()).startSupportActionMode(HealthJournalListFragment.this);
            }



            if(!isChecked2) {
                selectedSet.remove(journal.getId());

                if(selectedSet.isEmpty() && mActionMode != null){
                    mActionMode.finish();
                    mActionMode = null;
                }
            }
            else{
                selectedSet.add(journal.getId());
            }

        }

        @Override
        public void onClick(View itemView) {

            // The pager starts at the tapped row's adapter position, and a RESULT_LIST_UPDATED
            // coming back under RC_HEALTHJOURNAL_PAGER repopulates the list.
            Intent questionPagerIntent = new Intent(getActivity(), HealthJournalPagerActivity.class);
            questionPagerIntent.putExtra(SlidingTabsLayoutActivity.BUNDLE_PAGER_START_ID, getAdapterPosition());
            startActivityForResult(questionPagerIntent, RequestCodes.RC_HEALTHJOURNAL_PAGER);
            if (mActionMode != null) {
                mActionMode.finish();
                mActionMode = null;
            }
            else
            {
                // Outside selection mode, the row's selected highlight is cleared after the tap.
                itemView.setSelected(false);
            }


        }
    }
}
