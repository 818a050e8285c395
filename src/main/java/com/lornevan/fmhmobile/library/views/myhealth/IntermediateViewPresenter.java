/*
 * Shows one health-record category (immunization series, vitals or results) as a list of
 * sub-category rows and lets the user pick one as the master presenter's intermediate filter. Data
 * comes in over the patient event bus. A fetch or mark-as-read reply calls sendPopulator, which
 * asks the request processor for the category's populator, going through a paged request first for
 * results. The sticky DefaultClinicalItemPopulator event then builds the rows. State is shared
 * with the master presenter through clinicalTypeInt and currentPopulator.
 */
package com.lornevan.fmhmobile.library.views.myhealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.lornevan.fmhmobile.library.HealthRecordConstants;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.RequestCodes;
import com.lornevan.fmhmobile.library.activities.LoginSelectorActivity;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.businessobjects.BaseItem;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseClinicalItem;
import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionView;
import com.lornevan.fmhmobile.library.views.healthrecord.HealthRecordViewActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.support.ClinicalItemPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.support.DefaultClinicalItemPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.support.HealthRecordPassedItemPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddImmunizationsActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddResultsActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddVitalsActivity;
import com.lornevan.fmhmobile.library.views.myhealth.model.HealthLandingModel;
import com.lornevan.fmhmobile.library.views.myhealth.request.HealthRecordFetchRequest;
import com.lornevan.fmhmobile.library.views.myhealth.request.MarkHealthRecAsRead;
import com.lornevan.fmhmobile.library.views.myhealth.request.PagedHealthResultsRequest;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import icepick.Icepick;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntermediateViewPresenter extends
        HealthRecordSelectionPresenter<HealthLandingModel> {

    private boolean showFooter = false;
    /**
     * Latest populator accepted for the current type; IVHolder reads row labels and the type from
     * it, so rows can only be bound after the first populator event.
     */
    ClinicalItemPopulator populator;
    /**
     * Filled by LoginSelectorActivity.buildKeyCode in viewEstablished and matched against key-ups
     * in onKeyUp to reveal row position counts.
     */
    private List<Integer> keycodeCombo = new LinkedList<>();


    /**
     * Nothing is requested from this hook; rows arrive through the bus subscribers below.
     */
    @Override
    protected void requestItems() {

    }

    /**
     * Results are loaded in pages: on success the sticky reply is removed so it is not
     * redelivered, then the populator for the current type is requested. On failure the retry
     * prompt either re-requests the page or navigates back.
     */
    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent(PagedHealthResultsRequest option) {
        if (option.isSuccessful()) {
            getSessionState().getPatientEventBus().removeStickyEvent(option);
            showFooter = option.moreItems;
            // The Pair's first element is used as the request class to submit.
            Pair populatorByType = MyHealthMasterPresenter
                    .getPopulatorByType(master.clinicalTypeInt);
            getSessionState().requestProcessor.acceptRequest((Class) populatorByType.first,
                    getSessionState().getPatientEventBus());
        } else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, option, R.string.health_record, doRetry -> {
                if (doRetry) {
                    getSessionState().requestProcessor.acceptRequest(
                            PagedHealthResultsRequest.class,
                            getSessionState().getPatientEventBus());
                } else {
                    activity.onBackPressed();
                }
            });
        }
    }

    /**
     * The tapped row's title becomes the master's filter, and FINISH hands control back to the
     * master presenter.
     */
    @Override
    protected void itemSelected(HealthLandingModel item,
                                int pos) {
        master.setIntermediateFilter(item.title);
        master.handlePresenterComplete(PresenterFinishState.FINISH);
    }

    public IntermediateViewPresenter(
            BaseActivity activity,
            MyHealthMasterPresenter parentPresenter,
            Bundle savedState) {
        super(activity, savedState, parentPresenter);
        // Restore happens only when a saved bundle exists, so a fresh launch keeps the defaults.
        dontSaveSelectedItems();
        rv_item_res = R.layout.view_landing_myhealth_item;
        if (savedState != null) {
            Icepick.restoreInstanceState(this, savedState);
        }
    }

    /**
     * Hides the master's category spinner and shows the add button only for patients who are not
     * read-only; the click listener is attached either way.
     */
    @Override
    public void viewEstablished(RecyclerViewSingleSelectionView view) {
        super.viewEstablished(view);
        this.master.showCategorySpinner(false);

        if (getSessionState().getPatientData().getPatient().isReadOnly()){
            baseView.fab.hide();
        }
        else {
            baseView.fab.show();
        }
        LoginSelectorActivity.buildKeyCode(keycodeCombo);
        baseView.fab.setOnClickListener(v ->{onFabClick();});
    }

    /**
     * Results go through PagedHealthResultsRequest, whose success handler then requests the
     * populator. Every other type requests its populator class directly.
     */
    private void sendPopulator() {
        if (master.clinicalTypeInt != HealthRecordConstants.RESULTS) {
            Pair populatorByType = MyHealthMasterPresenter
                    .getPopulatorByType(master.clinicalTypeInt);
            getSessionState().requestProcessor.acceptRequest((Class) populatorByType.first,
                    getSessionState().getPatientEventBus());
        } else {
            getSessionState().requestProcessor.acceptRequest(
                    PagedHealthResultsRequest.class,
                    getSessionState().getPatientEventBus());
        }
    }

    /**
     * The finishing check skips a reload when marking read was triggered by onBackPressed, which
     * finishes the activity right after.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MarkHealthRecAsRead read) {
        if(read.isSuccessful() && !activity.isFinishing())
            sendPopulator();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DefaultClinicalItemPopulator clinicalItems) {
        // Sticky populators of other categories can be delivered too, so only one whose type int
        // matches the master's current type is used.
        if (master.clinicalTypeInt != clinicalItems.getClinicalTypeInt()) {
            return;
        }
        activity.showProgressBar(false);

        this.master.currentPopulator = clinicalItems;
        populator = clinicalItems;
        this.clinicalType = clinicalItems.getClinicalType();
        // Only these three types build rows; any other type hides the progress bar and leaves the
        // list unchanged.
        switch (clinicalType){
            case "ImmunizationSeries":
            case "Vitals":
            case "Results":
                Map clinicalMap = clinicalItems.getClinicalMap();
                List<HealthLandingModel> models = new LinkedList();
                for(Object item : clinicalItems.getCategories()){
                    // One row per category key. The count is the size of that key's list in the
                    // clinical map, and the new count comes from mCategoryNewCnt. For example, a
                    // key with 3 items of which 1 is new gives a row with count 3 and a new badge.
                    HealthLandingModel model = HealthLandingModel.create(R.string.Documents,
                            (Integer) clinicalItems.mCategoryNewCnt.get(item), ((List) clinicalMap.get(item)).size(),
                            clinicalItems.getClinicalTypeInt(), clinicalItems.getDate(item.toString()));
                    model.title = item.toString();
                    models.add(model);
                }
                // While more items are outstanding, an empty model is appended as an extra
                // trailing row and loading is set false; otherwise loading is set true.
                if (populator.moreItemsOutstanding()) {
                    models.add(new HealthLandingModel());
                    loading = false;
                } else {
                    loading = true;
                }
                setItemData(models);
                break;
        }

    }

    @Override
    public RecycleViewMappedArrayAdapter.ViewHolder<HealthLandingModel> getViewHolder() {
        return new IVHolder(baseView);
    }

    /**
     * Row holder that adds the date, position-count and order-date views to the base landing row.
     */
    public class IVHolder
            extends MyHealthLandingPresenter.HealthLandingVH {

        TextView tvDate;
        TextView tvCount;
        TextView tvOrderDates;
        public IVHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void doFindViewById(View itemView) {
            super.doFindViewById(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvCount = itemView.findViewById(R.id.tv_count);
            tvOrderDates = itemView.findViewById(R.id.tv_order_dates);
        }

        @Override
        public void populateViews(HealthLandingModel value, int pos) {
            super.populateViews(value, pos);
            // The position is shown only after the key combo has switched counts on.
            if(getShowCount()){
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(String.valueOf(pos));
            }
            tvName.setText(populator.getLabel(value.title));
            // INVISIBLE rather than GONE keeps the badge's space, so rows stay aligned.
            if(value.newCnt > 0) {
                tvNew.setVisibility(View.VISIBLE);
                tvNew.setText(itemView.getContext().getResources().getString(R.string.new_item));
            }else
                tvNew.setVisibility(View.INVISIBLE);
            // Results rows put the date in the order-date view and remove the plain date view; the
            // other types do the reverse.
            if(populator.getClinicalTypeInt() == HealthRecordConstants.RESULTS) {
                //order has custom date
                tvOrderDates.setVisibility(View.VISIBLE);
                tvDate.setVisibility(View.GONE);
                tvOrderDates.setText(value.date);
            }else {
                tvOrderDates.setVisibility(View.GONE);
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText(value.date);
            }
        }

        @Override
        public RecycleViewMappedArrayAdapter.ViewHolder<HealthLandingModel> newInstance(View view) {
            return new IVHolder(view);
        }
    }

    /**
     * The reply is handled by the MarkHealthRecAsRead subscriber, which reloads the rows if the
     * activity is still open.
     */
    public void markItemsAsRead() {
        getSessionState().requestProcessor.acceptRequest(
                MarkHealthRecAsRead.create(getSessionState().getPatientEventBus(), MyHealthMasterPresenter.getAssociatedClassesByType(master.clinicalTypeInt)));
    }

    /**
     * QUIT tells the master this presenter was abandoned rather than completed; returning true
     * marks the back event as consumed.
     */
    @Override
    public boolean onBack() {
        master.handlePresenterComplete(PresenterFinishState.QUIT);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Removing the sticky populator by its class keeps a later screen from receiving stale
        // items. Then the items are marked read and the activity closes.
        Class populator = (Class) MyHealthMasterPresenter.getPopulatorByType(master.clinicalTypeInt).first;

        if(populator != null) {
            getSessionState().getPatientEventBus().removeStickyEvent(populator);
        }
        markItemsAsRead();
        activity.finish();
    }

    /**
     * On success the populator is requested. On an error not already handled, the retry prompt
     * either re-submits the fetch or, if declined, just hides the progress bar.
     */
    @Subscribe(priority = 2, sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMainThread(HealthRecordFetchRequest option) {
        if (option.isSuccessful()) {
            sendPopulator();
        }
        else if(activity != null && !option.isErrorHandled()){
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity,
                    option,
                    R.string.my_health, new RetrofitErrorHandler.RetryCallback() {
                        @Override
                        public void doRetry(boolean doRetry) {
                            if(doRetry){
                                getSessionState().requestProcessor.acceptRequest(HealthRecordFetchRequest.class, getSessionState().getPatientEventBus());
                            }
                            else {
                                activity.showProgressBar(false);
                            }
                        }
                    });
        }

    }

    /**
     * The analytics event is sent before the null check. clinicalType stays null until a populator
     * event has arrived, and a type with no matching case leaves intent null, so nothing is
     * launched.
     */
    public void onFabClick() {
        AnalyticsHandler.instance().trackEvent("MyHealth", "View", "", 0L);
        Intent intent = null;
        if (clinicalType == null) {
            return;
        }
        switch (clinicalType){
            case "Vitals":
                intent = new Intent(activity, AddVitalsActivity.class);
                break;
            case "Results":
                intent = new Intent(activity, AddResultsActivity.class);
                break;
            case "ImmunizationSeries":
                intent = new Intent(activity, AddImmunizationsActivity.class);
                break;
        }
        if(intent != null) {
            // Request code RC_HEALTH_RECORD_CHANGE identifies the result of these add screens.
            activity.startActivityForResult(intent, RequestCodes.RC_HEALTH_RECORD_CHANGE);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Each key-up is checked against the combo; once it matches, counts stay on. Returning
        // false leaves the key unconsumed.
        if(!getShowCount() && LoginSelectorActivity.checkKeyCode(keyCode, keycodeCombo)){
            setShowCount(true);
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.schedules){
            RecordsViewPresenter.launchImmunizationSched(activity);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.schedules);
        // The schedules item is given its icon and shown only for immunizations; for other types
        // it keeps whatever visibility the menu defines.
        if (item != null && master.clinicalTypeInt == HealthRecordConstants.IMMUNIZATIONS) {
            item.setIcon(new IconDrawable(activity, FontAwesomeIcons.fa_calendar)
                    .colorRes(R.color.whiteColor)
                    .actionBarSize());
            item.setVisible(true);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void saveToBundle(Bundle savedState) {
        // The base class saves first, then Icepick saves this presenter's fields; the constructor
        // restores them in the same way.
        super.saveToBundle(savedState);
        Icepick.saveInstanceState(this, savedState);
    }

    @Override
    public void onResume() {
        // The bar is shown before the base resume runs. It is hidden again when a matching
        // populator event arrives or a fetch retry is declined.
        activity.showProgressBar(true);

        super.onResume();
    }

    @Override
    public void proxySwitched() {
        // The whole record is fetched again for the switched proxy, and the reply comes back
        // through onEventMainThread.
        activity.showProgressBar(true);
        getSessionState().requestProcessor.acceptRequest(HealthRecordFetchRequest.class, getSessionState().getPatientEventBus());
    }

    protected void showPopupDialog(BaseItem item) {
        // The detail activity is started first, then the clicked item is submitted as its
        // populator. The item must be a BaseClinicalItem or the cast throws.
        HealthRecordViewActivity.startActivity(activity, "", master.clinicalTypeInt);
        getSessionState().requestProcessor.acceptRequest(HealthRecordPassedItemPopulator.create((BaseClinicalItem) item));
    }
}
