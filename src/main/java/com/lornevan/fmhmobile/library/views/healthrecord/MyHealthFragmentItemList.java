/*
 * Shows one page of a pager-based health record as an expandable list of clinical items grouped
 * under headings, with counts of items that carry updated information. Loading is event driven:
 * refreshViews either submits a populator request directly or hands a HealthRecordFetchRequest to
 * the RequestProcessor. A successful fetch event leads to a populator request, and the populator
 * result event rebuilds the group map through addActiveGroup and addDataItem before showData swaps
 * in a new adapter. The group map, the per-group new-item counts and the expanded-group state are
 * shared by the loading, delete and mark-as-read paths. Subscriptions are registered in
 * onFMHResume and dropped in onPause.
 */
package com.lornevan.fmhmobile.library.views.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.google.android.material.snackbar.Snackbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.ModalDialogFragments;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.GenericPagerFragment;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.adapters.FMHExpandableListViewAdapter;
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter;
import com.lornevan.fmhmobile.library.base.fragments.ExpandableFragmentItemList;
import com.lornevan.fmhmobile.library.businessobjects.BaseItem;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.businessobjects.enums.HealthConditionStatusType;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseClinicalItem;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.HealthCondition;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.LabOrder;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.LabResult;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Vital;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.vitals.VitalFactory;
import com.lornevan.fmhmobile.library.services.RequestProcessor;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.BaseRequest;
import com.lornevan.fmhmobile.library.services.requests.DeleteHealthRecordRequest;
import com.lornevan.fmhmobile.library.services.requests.HealthRecordFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;
import com.lornevan.fmhmobile.library.services.requests.ProxySwitch;
import com.lornevan.fmhmobile.library.services.requests.UploadHealthRecordRequest;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.healthrecord.export.ExportTypeChooserActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.support.ClinicalItemPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.support.HealthRecordPassedItemPopulator;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import hugo.weaving.DebugLog;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance serves one pager page, identified by mPagePosition; the clinical type it shows
 * comes from the populator class passed to createFragment.
 */
@SuppressWarnings("ALL")
public class MyHealthFragmentItemList extends ExpandableFragmentItemList<BaseClinicalItem> {
    /**
     * Bundle keys for the factory arguments; TAG_POSITION is also reused for the saved instance
     * state.
     */
    protected static final String TAG_POPULATOR = "tag_populator";
    protected static final String TAG_POSITION = "tag_position";
    protected static final String TAG_TRANSLATED_TITLE = "tag_title";

    /**
     * Group title to items in that group; the LinkedHashMap iterates in insertion order, so the
     * Active group that addActiveGroup puts first comes before the groups the items create.
     */
    protected Map<String, List<BaseClinicalItem>> mGroupToClinicalItem = new LinkedHashMap<>();
    /**
     * Group title to the number of items in that group whose updated-information flag is set;
     * addNewItem fills it, markItemAsRead decrements it, and each rebuild clears it.
     */
    protected HashMap<String, Integer> itemCount = new HashMap<>();

    /**
     * Created in onCreate from the class in the arguments; its clinical type decides which
     * populator events this page accepts.
     */
    private ClinicalItemPopulator populator;
    /**
     * Mirrors the last setUserVisibleHint value, so new-item flags are cleared only while the page
     * is visible.
     */
    private boolean isVisibleToUser = false;
    protected MyHealthPagerAdapter mParentAdapter;
    private String tabTitle;
    private TextView mEmptyView;

    /**
     * Becomes true once showData has run, so internalRefreshViews can tell an empty result apart
     * from data that has not arrived yet.
     */
    public boolean mDataSet;
    private SwipeRefreshLayout swipeLayout;

    /**
     * Page index within the parent pager; delete events and the parent's current position are
     * compared against it.
     */
    protected int mPagePosition;
    protected GenericPagerFragment mParentFragment;

    private static final String GRP_ACTIVE = "Active";

    /**
     * Group title to whether it is expanded; it survives recreation through onSaveInstanceState
     * and is cleared on a ProxySwitch event.
     */
    protected HashMap<String, Boolean> mExpandedGroups;

    /**
     * The populator's new items from the last load; sendClearNewItemsRequest clears their flags
     * once the page is visible.
     */
    private List<BaseClinicalItem> mUpdatedItems;

    public MyHealthFragmentItemList() {
        // The options menu callbacks below only run because of this call.
        super();
        setHasOptionsMenu(true);
    }

    /**
     * The populator class must have a no-argument constructor, because onCreate and
     * sendPopulatorRequest both build instances of it with newInstance.
     */
    public static MyHealthFragmentItemList createFragment(Class<? extends ClinicalItemPopulator> populator, String subject, int pagePosition){
        Bundle bundle = new Bundle();
        bundle.putSerializable(TAG_POPULATOR, populator);
        bundle.putInt(TAG_POSITION, pagePosition);
        bundle.putString(TAG_TRANSLATED_TITLE, subject);
        MyHealthFragmentItemList me = new MyHealthFragmentItemList();
        me.setArguments(bundle);
        return me;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Without arguments, populator and mExpandedGroups both stay null.
        if ((getArguments() != null)) {
            Class pop = (Class) getArguments().getSerializable(TAG_POPULATOR);
            if (pop != null) {
                try {
                    // Any failure while building the populator is rethrown unchecked, so the
                    // fragment does not go on without one.
                    populator = (ClinicalItemPopulator) pop.newInstance();
                } catch (Throwable e) {
                    throw new RuntimeException(e);
                }
            }
            tabTitle =  (String) getArguments().getString(TAG_TRANSLATED_TITLE);
            // On first creation the position comes from the arguments and expansion starts empty;
            // on recreation both come from the bundle written by onSaveInstanceState.
            if(bundle == null) {
                mPagePosition = getArguments().getInt(TAG_POSITION);
                mExpandedGroups = new HashMap<>();
            }
            else {
                mPagePosition = bundle.getInt(TAG_POSITION);
                mExpandedGroups = (HashMap<String, Boolean>) bundle.getSerializable("expandedGroups");
            }
        }
    }

    @Override
    public void onFMHResume(){
        super.onFMHResume();
        SessionState.register(this);
        // The page refreshes only when the patient bus holds no sticky HealthRecordFetchRequest,
        // so a fetch result that is already posted is not requested again.
        if(sessionState.getPatientEventBus().getStickyEvent(HealthRecordFetchRequest.class) == null) {
            refreshViews();

        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // Pairs with SessionState.register in onFMHResume, so no events reach this page while it
        // is paused.
        SessionState.unregister(this);
    }

    @Override
    public String getFragmentSubject() {
        // Relies on populator having been set in onCreate.
        return "MyHealth-" + populator.getClinicalType();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle){
        super.onSaveInstanceState(bundle);
        // Read back in onCreate when the fragment is recreated.
        bundle.putInt(TAG_POSITION, mPagePosition);
        bundle.putSerializable("expandedGroups", mExpandedGroups);
    }

    //This accesses the mParentFragment/mParentAdapter so that the adapter holds this fragment
    //at its page position when the fragment there isn't added yet.
    @Override
    public View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateViewWithTitle(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_health_expandable_list_item, container, false);
        swipeLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_container);
        mExpandableListView = (ExpandableListView) mRootView.findViewById(R.id.health_expandable);
        // The custom group divider is applied only on non-Amazon devices running Lollipop or
        // later; child dividers are transparent on every device.
        if(!Util.isAmazonDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mExpandableListView.setDivider(getResources().getDrawable(R.drawable.expandable_divider));
        }
        mExpandableListView.setChildDivider(getResources().getDrawable(R.color.transparent));
        mEmptyView = (TextView) mRootView.findViewById(R.id.empty);
        ((MainActivity) getActivity()).setActionBarTitle(R.string.my_health);

        // refreshViews turns on the refresh spinner, so it has to run after swipeLayout is
        // assigned above.
        refreshViews();

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh drops both the cached fetch result and the cached populator
                // result, so refreshViews starts from the server again instead of reusing them.
                SessionState.getEventBus().removeStickyEvent(HealthRecordFetchRequest.class);
                SessionState.getEventBus().removeStickyEvent(populator.getClass());
                refreshViews();
            }
        }
        );


        // The parent must be a GenericPagerFragment whose adapter is a MyHealthPagerAdapter, or
        // these casts fail.
        mParentFragment = (GenericPagerFragment) getParentFragment();
        mParentAdapter = (MyHealthPagerAdapter) mParentFragment.getPagerAdapter();
        if(isAdded()) {
            // When the adapter's fragment at this position is not added, this instance takes its
            // place, so later calls through mParentAdapter reach the fragment on screen.
            if (!mParentAdapter.getItem(mPagePosition).isAdded()) {
                mParentAdapter.replaceFragment(this, mPagePosition);
            }
        }
        return mRootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only the health_record menu items, without entries added by other
        // fragments.
        menu.clear();
        inflater.inflate(R.menu.health_record, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem basicExport = menu.findItem(R.id.export);
        if(getActivity() != null) {
            basicExport.setIcon(new IconDrawable(
                    getActivity(),
                    FontAwesomeIcons.fa_share_square_o)
                   .colorRes(R.color.whiteColor)
                   .actionBarSize()
           );

            // Export is hidden for a read-only patient; the check is skipped while the activity is
            // finishing.
            if (!getActivity().isFinishing() && SessionState.getPatient().isReadOnly()) {
                basicExport.setVisible(false);
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent hrIntent=null;
        if (item.getItemId() == R.id.export) {
            hrIntent = new Intent(getActivity(), ExportTypeChooserActivity.class);
        }

        if (hrIntent != null){
            // Request code 900 is matched in onActivityResult to show the chooser's success
            // message.
            startActivityForResult(hrIntent, 900);
            return true;
        }

        return false;
    }

    @Override
    @DebugLog
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        // After an edit returns 301 or RESULT_OK, the cached populator result is dropped so the
        // next load reads fresh data; the spinner is shown in every case.
        case 300:
            if (resultCode == 301 || resultCode == Activity.RESULT_OK) { //Coming back from edit
                sessionState.getPatientEventBus().removeStickyEvent(populator);
            }
            swipeLayout.setRefreshing(true);
            break;
        case 900:
            // The export chooser reports success with result code 300 and an optional message
            // extra, which is shown as a snackbar.
            if(resultCode == 300 && data != null) {
                String successString = data.getStringExtra("intent_success_string");
                if(successString != null)
                    Snackbar.make(mRootView, successString, Snackbar.LENGTH_LONG).show();
            }
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings("UnusedParameters")
    @DebugLog
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final UploadHealthRecordRequest request) {
        // After an upload, the upload event and the cached fetch and populator results are all
        // removed before the refresh, so the list is rebuilt from new data.
        SessionState.getEventBus().removeStickyEvent(request);
        SessionState.getEventBus().removeStickyEvent(HealthRecordFetchRequest.class);
        SessionState.getEventBus().removeStickyEvent(populator.getClass());
        refreshViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Does nothing until a load has set mUpdatedItems; after that, becoming visible clears
        // their flags.
        sendClearNewItemsRequest();
    }

    /**
     * Clears the "new" flag of the updated items, so new summary cards and menu items no longer show for them.
     *
     * This only happens while the page is visible to the user; items the user never saw would otherwise
     * never show up as new.
     */
    private void sendClearNewItemsRequest() {
        if(isVisibleToUser) {
            if(mUpdatedItems != null && !mUpdatedItems.isEmpty()) {
                ClearNewItemsUtility.clearNewItems(mUpdatedItems);

            }
        }
    }

    @SuppressWarnings("unchecked")
    private void sendPopulatorRequest() {
        ((BaseRequest) populator).setState((byte) 0);
        try {
            // The result comes back as a ClinicalItemPopulator event, and that handler matches it
            // to this page by clinical type.
            SessionState.requestProcessor.acceptRequest((ParameterizedRequest) populator.getClass().newInstance(), SessionState.getPatientDataStore());
        } catch (Throwable e){
            throw new RuntimeException(e);
        }
    }

    public void addActiveGroup(){
        // Putting the group replaces any list already under the active label with an empty one, so
        // this must run before items are added.
        mGroupToClinicalItem.put(BaseApplication.getContext().getResources().getString(R.string.activeLabel), new LinkedList<>());
        // Only a first-time Active group is expanded by default; once a state is recorded, the
        // user's choice is kept.
        if (!mExpandedGroups.containsKey(getResources().getString(R.string.activeLabel))) {
            //If this was the first item in the new list then expand it
            setExpandedGroup(getResources().getString(R.string.activeLabel), true);
        }
    }

    public void setExpandedGroup(String title, boolean expanded){
        mExpandedGroups.put(title, expanded);
    }

    public Map<String, List<BaseClinicalItem>> getExpandableListData() {
        // Returns the live map, so callers can add or remove groups before showData builds the
        // adapter.
        return mGroupToClinicalItem;
    }

    public HashMap<String, Integer> getItemCountMap(){
        return itemCount;
    }

    public int getNewItemCount(String title){
        // A title that was never counted yields 0 rather than null.
        return (itemCount.get(title) == null )? 0 : itemCount.get(title);
    }

    @Override
    public void refreshViews() {

        //If we are mid-send, then tell the Request Processor that the HealthRecordFetchRequest should listen for this thing.
        EventBus bus = SessionState.getInstance().getPatientEventBus();
        // Needs the view to exist, because swipeLayout is assigned in onFMHCreateView.
        swipeLayout.setRefreshing(true);
        // When the fetch request is neither unused nor outstanding, the local populator is queried
        // directly; otherwise the fetch class is handed to the RequestProcessor with the patient
        // bus, so its result is posted there.
        if (!SessionState.isUnusedRequest(HealthRecordFetchRequest.class) && !SessionState.isOutstandingRequest(HealthRecordFetchRequest.class)){
            sendPopulatorRequest();
        }
        else{
			RequestProcessor.Instance.instance.acceptRequest(HealthRecordFetchRequest.class, bus);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final HealthRecordFetchRequest request) {
        // A successful fetch changes the underlying data, so the old list is dropped and reloaded
        // through a populator request.
        if (request.isSuccessful()) {
            mData.clear();
            sendPopulatorRequest();
        }
        else if (getActivity() != null && mPagePosition == mParentFragment.getCurrentPosition()){
            if(!request.isErrorHandled()) {
                RetrofitErrorHandler.handleErrorWithRetryPrompt(getActivity(), request,
                        R.string.my_health, new RetrofitErrorHandler.RetryCallback() {
                            @Override
                            public void doRetry(boolean retry) {
                                if (retry) {
                                    // The failed request is removed from both buses before
                                    // retrying, so refreshViews does not find the old result.
                                    SessionState.getEventBus().removeStickyEvent(request);
                                    SessionState.getInstance().getPatientEventBus().removeStickyEvent(HealthRecordFetchRequest.class);
                                    refreshViews();
                                }
                            }
                        });
            } else {
                //The error was already handled, so refresh silently instead of prompting the user again
                sendPopulatorRequest();
            }
        }
    }

    public void setUpdatedItemList(List<BaseClinicalItem> updatedList) {
        mUpdatedItems = updatedList;
    }

    public List<BaseClinicalItem> getUpdatedItemList() {
        return mUpdatedItems;
    }

    @DebugLog
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ClinicalItemPopulator populator) {
        //We have to check the status of the fetch request, because it could be wiping out the cache that this populator is looking at.
        if (SessionState.isOutstandingRequest(HealthRecordFetchRequest.class)) {
            return;
        }

        // Every page gets every populator event; only one whose clinical type matches this page's
        // populator is used.
        if (populator.getClinicalType().equals(this.populator.getClinicalType())) {
            if (!populator.isSuccessful()) {
                // On failure the previous groups stay on screen.
                SQLExceptionHandler.handleSQLException(populator.getFailure(), getActivity());
                return;

            }

            // The rebuild order matters: counts are cleared before addDataItem recounts them, and
            // the Active group is added before any item, so items whose group title equals the
            // active label fall into it and it stays first.
            itemCount.clear();
            List<BaseClinicalItem> items = (List<BaseClinicalItem>) populator.getCache();
            List<BaseClinicalItem> updatedItems = populator.getNewItems();
            setUpdatedItemList(updatedItems);

            mGroupToClinicalItem.clear();

            addActiveGroup();

            for (int i = 0; i < items.size(); i++){
                addDataItem(items.get(i));
            }
            // The populator may still change the groups here, before showData prunes empty ones
            // and builds the adapter.
            populator.modifyExpandableFragment(this);
            showData();
            sendClearNewItemsRequest();
            // The spinner is stopped only here, after a matching successful load.
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    @SuppressWarnings("UnusedParameters")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ProxySwitch request){
        // Expansion memory is cleared before the base handler runs, so groups start from their
        // default states after the switch.
        mExpandedGroups.clear();
        super.onEventMainThread(request);
    }

    @SuppressWarnings("UnusedParameters")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DeleteHealthRecordRequest request){
        swipeLayout.setRefreshing(true);
        // Every page receives the event and turns on its spinner, but only the page whose position
        // is carried in the request acts on it.
        if (request.getParameter().getPagePosition() == mPagePosition) {
            SessionState.getEventBus().removeStickyEvent(request);
            if (request.isSuccessful()) {
                performDelete(request.getParameter().getItemToDelete());
                if (getActivity() != null) {
                    ModalDialogFragments.dismissAllDialogs(getActivity().getSupportFragmentManager());
                    Snackbar.make(getView(), R.string.hrDeleteSuccess, Snackbar.LENGTH_LONG).show();
                }
            } else if(getActivity() != null) {
                ModalDialogFragments.dismissAllDialogs(getActivity().getSupportFragmentManager());
                RetrofitErrorHandler.handleErrorWithRetryPrompt(getActivity(), request, getString(R.string.hrDeleteFailure),
                            new RetrofitErrorHandler.RetryCallback() {
                                @Override
                                public void doRetry(boolean retry) {
                                    if(retry) {
                                        // A retry submits a new delete request through the same
                                        // path, showing the progress dialog again.
                                        deleteHealthRecordItem(request.getParameter().getItemToDelete());
                                    }
                                }
                            }
                        );
            }
        }
    }

    protected void showData(){
        // Set even when the view is missing, so a later internalRefreshViews can show the empty
        // state.
        mDataSet = true;
        if (getActivity() != null && mExpandableListView != null) {
            String active = getString(R.string.activeLabel);
            List<BaseClinicalItem> activeItems =  mGroupToClinicalItem.get(active);
            if(activeItems != null) {
                // An empty Active group is removed along with its saved state, so it is expanded
                // again by default when it later gets items.
                if(activeItems.size() == 0) {
                    mGroupToClinicalItem.remove(active);
                    mExpandedGroups.remove(getResources().getString(R.string.activeLabel));
                }
            }

            // Any other group left null or empty is dropped and logged, so the adapter never gets
            // a heading with no rows.
            for(String key : mGroupToClinicalItem.keySet()) {
                List<BaseClinicalItem> groupItems = mGroupToClinicalItem.get(key);
                if(groupItems == null || groupItems.isEmpty()) {
                    mGroupToClinicalItem.remove(key);
                    CrashlyticsCore.getInstance().log("MyHealthFragmentItemList -> removing empty key->" + key);
                }
            }


            // A new adapter is built on each call from the current map, with HealthViewHolder for
            // the rows.
            mExpandableAdapter = new FMHExpandableListViewAdapter<>(getActivity(), mGroupToClinicalItem,
                                                                    R.layout.list_item_card, new HealthViewHolder(), this);
            // The views may only be touched on the main thread, so a call from another thread is
            // posted to the main looper.
            if (!Looper.getMainLooper().equals(Looper.myLooper())) {
                Handler uiThread = new Handler(Looper.getMainLooper());
                uiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        internalRefreshViews();
                    }
                });
            } else {
                internalRefreshViews();
            }
        }
    }

    public void addDataItem(BaseClinicalItem dataItem) {
        // Every item goes into mData, though a lab order itself never becomes a row: only its
        // results are grouped, under the order's status name, and an order without results adds no
        // group.
        mData.add(dataItem);
        if (dataItem instanceof LabOrder) {
            Collection<LabResult> items = ((LabOrder) dataItem).getResults();
            if (items.size() > 0) {
                for (LabResult result : items) {
                    mapClinicalItem(result, dataItem.getStatusFriendlyName());
                    if (!mExpandedGroups.containsKey(dataItem.getStatusFriendlyName())) {
                        //New groups start collapsed
                        setExpandedGroup(dataItem.getStatusFriendlyName(), false);
                    }
                }
            }
        }else {
            // Vitals are grouped under their translated vital title; other items under their
            // status name.
            String name = (dataItem instanceof Vital) ? VitalFactory.getTranslatedTitle((Vital) dataItem) :dataItem.getStatusFriendlyName();
            mapClinicalItem(dataItem, name);
            if (!mExpandedGroups.containsKey(name)) {
                //New groups start collapsed
                setExpandedGroup(name, false);
            }
        }
    }

    protected void internalRefreshViews() {
        if (mGroupToClinicalItem.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
            mExpandableListView.setVisibility(View.VISIBLE);
            // The adapter is set again each time, so expansion is reapplied from mExpandedGroups;
            // groups with no entry or false stay collapsed.
            mExpandableListView.setAdapter(mExpandableAdapter);

            for (int i = mExpandableAdapter.getGroupCount() - 1; i >= 0; i--) {
                String key = (String) mExpandableAdapter.getGroup(i);
                if (mExpandedGroups.containsKey(key)) {
                    if (mExpandedGroups.get(key)) {
                        mExpandableListView.expandGroup(i);
                    }
                }
            }
        } else if (mDataSet) {
            mExpandableListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setText(R.string.no_health_items);
            // Stops the spinner for the empty case, where the populator handler will not do it
            // later.
            hideLoadingScreen();
        }
    }

    protected void mapClinicalItem(BaseClinicalItem dataItem, String name) {
        // The group list is created when first needed, so addNewItem can always find the key.
        List<BaseClinicalItem> items = mGroupToClinicalItem.get(name);
        if (items == null) {
            items = new LinkedList<>();
            mGroupToClinicalItem.put(name, items);
        }

        addNewItem(dataItem, name);
    }

    /**
     * Adds the item to its group and counts it as new if it has updated information.
     */
    private void addNewItem(BaseClinicalItem item, String key) {
        // Example: two items with updated information mapped under the same title give that title
        // a count of 2.
        mGroupToClinicalItem.get(key).add(item);
        if (item.getHasUpdatedInformation()) {
            Integer count = itemCount.get(key);
            if (count == null) {
                itemCount.put(key, 1);
            } else {
                itemCount.put(key, ++count);
            }
        }
    }

    //-----------------//
    // List Item views //
    //-----------------//
    protected class HealthViewHolder extends MappedArrayAdapter.ViewHolder<BaseClinicalItem> {

        TextView name;
        TextView vitalSource;
        TextView vitalValue;
        TextView newItem;
        View viewHasEducation;
        View mainView;

        @Override
        public MappedArrayAdapter.ViewHolder<BaseClinicalItem> newInstance() {
            // Each row needs its own holder, so the adapter asks for a fresh one per row.
            return new HealthViewHolder();
        }


        @Override
        public void doFindViewById(View row) {
            vitalSource = (TextView)row.findViewById(R.id.value);
            name = (TextView)row.findViewById(R.id.name);
            vitalValue = (TextView)row.findViewById(R.id.source);
            newItem = (TextView) row.findViewById(R.id.new_item);

            viewHasEducation = ButterKnife.findById(row,R.id.view_edAvailable);

            mainView = ButterKnife.findById(row,R.id.health_summary_content);
        }

        @Override
        public void populateViews(final BaseClinicalItem clinicalItem, View background) {
            // The education indicator is hidden on every row, including recycled ones.
            viewHasEducation.setVisibility(View.GONE);


            // setVitalSourceView returns false here, so population continues.
            if (setVitalSourceView(clinicalItem)) return;
            setNameTextView(clinicalItem);
            boolean vital = clinicalItem instanceof Vital;
            if(!vital){
                // Non-vitals show their printable string in vitalValue; vitals show their display
                // date, or an empty string when there is none.
                vitalValue.setText(clinicalItem.getPrintableString());
            }
            else{
                vitalValue.setText((clinicalItem.getDisplayDate() != null) ? clinicalItem.getDisplayDate() : "");
            }
            if(clinicalItem.getHasUpdatedInformation()) {
                newItem.setVisibility(View.VISIBLE);
            }
            else {
                newItem.setVisibility(View.GONE);
            }
            // For a lab result the text is replaced by the measurement, in red with the abnormal
            // style when flagged, otherwise in black with the small secondary italic style.
            if (clinicalItem instanceof LabResult && !vital) {
                vitalValue.setText(((LabResult) clinicalItem).getMeasurement().getPrintableString());
                if (((LabResult) clinicalItem).isAbnormal()) {
                    vitalValue.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.red));
                    vitalValue.setTextAppearance(BaseApplication.getContext(), R.style.Results_Abnormal);
                } else {
                    vitalValue.setTextAppearance(BaseApplication.getContext(), R.style.TextAppearance_Small_Secondary_Italic);
                    vitalValue.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.blackColor));
                }


            }

            // Only items with display headers open a detail view on click; the sticky populator is
            // dropped first so the list reloads on return.
            if (clinicalItem.getDisplayHeaders() != null) {
                mainView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sessionState.getPatientEventBus().removeStickyEvent(populator);
                        showPopupDialog(clinicalItem);
                    }
                });
            }

        }

        protected boolean setVitalSourceView(BaseClinicalItem clinicalItem) {
            // Builds up to two lines: the provider, then either the single source, the
            // multiple-sources label for two or more sources, or the patient-entered label when
            // there are no sources. Example: a known provider and three sources give the provider
            // text, a newline, and the multiple-sources label.
            StringBuilder sb = new StringBuilder();
            if(clinicalItem.getProviderId() != null) {
                Provider p;
                try {
                    p = SessionState.getInstance().getProvider(clinicalItem.getProviderId());
                    if(p != null) {
                        sb.append(p.toString());
                    }
                } catch (SQLException e) {
                    // A database error is reported and the provider line is left out; a
                    // NullPointerException is logged with a session dump and rethrown.
                    SQLExceptionHandler.handleSQLException(e, getActivity());
                } catch (NullPointerException e) {
                    Crashlytics.getInstance().core.logException(e);
                    Crashlytics.getInstance().core.log(SessionState.dumpToCrashlytics());
                    throw e;
                }
            }

            List<String> data = clinicalItem.getSourceData();
            if (data != null && !data.isEmpty()) {
                if(sb.length() > 0) {
                    sb.append("\n");
                }
                if (data.size() == 1) {
                    sb.append(data.iterator().next());
                } else {
                    sb.append(getString(R.string.multiple_sources));
                }
            }
            else if(clinicalItem.isPatientEntered()){
                if(sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(getString(R.string.patient_entered));
            }
            vitalSource.setText(sb);
            return false;
        }

        protected void setNameTextView(BaseClinicalItem clinicalItem) {
            String clinicalItemName = clinicalItem.getName();
            // Every caret-two becomes a plain 2, and only the last 2 in the result is raised.
            // Example: "mg/m^2" becomes "mg/m2" with the span over index 4 to 5.
            boolean hasSuperScriptAnnotation = clinicalItemName.contains("^2");
            if(hasSuperScriptAnnotation){
                String finalString = clinicalItemName.replace("^2", "2");
                int supPos = finalString.lastIndexOf("2");
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(finalString);
                spannableStringBuilder.setSpan(
                       new SuperscriptSpan(),
                       supPos,
                       supPos + 1,
                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                name.setText(spannableStringBuilder);
            }
            else{
                name.setText(clinicalItemName);
            }
        }
    }

    //-------------------//
    // Business Handling //
    //-------------------//

    @Override
    protected void showPopupDialog(BaseItem dataItem) {
        BaseClinicalItem clinicalItem = (BaseClinicalItem) dataItem;

        // The item is marked read first, and the adapter refreshed so its new badge disappears
        // before the detail screen opens.
        markItemAsRead(clinicalItem);
        if (mExpandableAdapter != null) {
            mExpandableAdapter.notifyDataSetChanged();
        }

        HealthRecordViewActivity.startActivity(getActivity(), tabTitle, mPagePosition);
        // The detail screen is opened by page and title; the item itself is passed through this
        // populator request.
        sessionState.requestProcessor.acceptRequest(HealthRecordPassedItemPopulator.create(clinicalItem));
    }

    protected void deleteHealthRecordItem(BaseClinicalItem itemToBeDeleted){
        // The progress dialog opened here is closed by the DeleteHealthRecordRequest handler,
        // which is matched to this page by mPagePosition.
        ModalDialogFragments.showDownloadingFragment(getActivity().getSupportFragmentManager(), getString(R.string.network_generic_deleting));
        SessionState.requestProcessor.acceptRequest(DeleteHealthRecordRequest.create(itemToBeDeleted, mPagePosition));
    }

    /**
     * This will complete the deletion process locally.
     */
    protected void performDelete(BaseClinicalItem itemToBeDeleted) {
        List<BaseClinicalItem> items;
        // The group is found the same way items were filed: a vital under its translated title,
        // any other lab result under its order's status name, a resolved health condition under
        // the past-medical-history label, and anything else under its status name.
        if (itemToBeDeleted instanceof LabResult) {
            if (itemToBeDeleted instanceof Vital) {
                items = mGroupToClinicalItem.get(VitalFactory.getTranslatedTitle((Vital) itemToBeDeleted));

            } else {
                LabResult result = (LabResult) itemToBeDeleted;
                LabOrder order = result.getLabOrderId();
                items = mGroupToClinicalItem.get(order.getStatusFriendlyName());
            }
        } else if (itemToBeDeleted instanceof HealthCondition && itemToBeDeleted.getStatusFriendlyName().equals(HealthConditionStatusType.Resolved.getFriendlyName())) {
            items = mGroupToClinicalItem.get(getString(R.string.pastMedicalHistory));
        } else {
            items = mGroupToClinicalItem.get(itemToBeDeleted.getStatusFriendlyName());
        }
        items.remove(itemToBeDeleted);
        // When the group empties, its heading is removed and showData rebuilds the adapter;
        // otherwise the list stays as it is until the reload below.
        if (items.size() == 0) {
            if (itemToBeDeleted instanceof LabResult && !(itemToBeDeleted instanceof Vital)) {
                LabResult result = (LabResult) itemToBeDeleted;
                LabOrder order = result.getLabOrderId();
                mGroupToClinicalItem.remove(order.getStatusFriendlyName());
            } else if (itemToBeDeleted instanceof HealthCondition && itemToBeDeleted.getStatusFriendlyName().equals(HealthConditionStatusType.Resolved.getFriendlyName())) {
                mGroupToClinicalItem.remove(getString(R.string.pastMedicalHistory));
            }else {
                mGroupToClinicalItem.remove(itemToBeDeleted.getStatusFriendlyName());
            }
           showData();
        }
        try {
            // A database failure is only printed; the reload below runs either way.
            DatabaseUtil.deleteObject(itemToBeDeleted.getClass(), itemToBeDeleted);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        sendPopulatorRequest();
    }

    protected void markItemAsRead(BaseClinicalItem clinicalItem) {
        try {
            // Nothing is changed for an item that is already read, so calling this twice does not
            // decrement the counts twice.
            if (clinicalItem.getHasUpdatedInformation()) {
                clinicalItem.setHasUpdatedInformation(false);
                clinicalItem.update();
                // The parent's tab badge and header count drop as soon as the flag is saved; if
                // update throws, the steps after it are skipped.
                mParentAdapter.decrementUpdateDisplay(mPagePosition);
                mParentFragment.updateHeaderCount(mPagePosition);
                String key;
                // The key follows the grouping in addDataItem for lab results; a health condition
                // whose status is literally "Resolved" is counted under the past-medical-history
                // label.
                if (clinicalItem instanceof LabResult && !(clinicalItem instanceof Vital)) {
                    LabResult result = (LabResult) clinicalItem;
                    LabOrder order = result.getLabOrderId();
                    key = order.getStatusFriendlyName();
                } else {
                    key = clinicalItem.getStatusFriendlyName();
                }

                Crashlytics.getInstance().core.log("MyHealth markItemAsRead. Header4Item =  " + key + ". Item is a " + clinicalItem.getClass().getSimpleName() );

                if(clinicalItem instanceof HealthCondition && key.equals("Resolved")){
                    key = getString(R.string.pastMedicalHistory);
                }

                Integer count = itemCount.get(key);
                // A key with no count is left alone, so no entry is created with a negative value.
                if (count != null) {
                    count--;
                    itemCount.put(key, count);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void refreshNewItems() {
        // Runs only while the activity is alive and a populator exists; the groups and counts are
        // emptied, and the load started here fills them again.
        if (getActivity() != null && !getActivity().isFinishing() && populator != null) {
            mGroupToClinicalItem.clear();
            itemCount.clear();
            sendPopulatorRequest();
            // The header count is updated right away from current state, before the reload
            // finishes.
            mParentFragment.updateHeaderCount(mPagePosition);
        }
    }

    public void hideLoadingScreen() {
        // swipeLayout is assigned in onFMHCreateView together with mRootView, so checking the root
        // view avoids touching the spinner before the view exists.
        if(mRootView != null) {
            swipeLayout.setRefreshing(false);
        }
    }
}
