/*
 * Drives the My Health landing list by chaining requests on the patient event bus and reacting to
 * their sticky results on the main thread. It first asks for the health record fetch, then for the
 * landing populator, whose cached models become the recycler rows. Picking a row queues that
 * category's data and clears `loaded`. The next clinical populator event then opens the detail
 * screen with the picked type. Swipe-to-refresh, retry prompts and `proxySwitched` all restart the
 * chain. The options menu offers export through an activity result.
 */
package com.lornevan.fmhmobile.library.views.myhealth;

import android.content.Intent;
import android.content.res.Resources;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.google.android.material.snackbar.Snackbar;
import com.lornevan.fmhmobile.library.HealthRecordConstants;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.RequestCodes;
import com.lornevan.fmhmobile.library.ResultCodes;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionPresenter;
import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionView;
import com.lornevan.fmhmobile.library.views.connections.request.AddConnectionPresenter;
import com.lornevan.fmhmobile.library.views.healthrecord.export.ExportTypeChooserActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.support.ClinicalItemPopulator;
import com.lornevan.fmhmobile.library.views.myhealth.model.HealthLandingModel;
import com.lornevan.fmhmobile.library.views.myhealth.populator.MyHealthLandingPopulator;
import com.lornevan.fmhmobile.library.views.myhealth.request.HealthRecordFetchRequest;
import com.lornevan.fmhmobile.library.views.myhealth.request.PagedHealthResultsRequest;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import icepick.State;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyHealthLandingPresenter extends RecyclerViewSingleSelectionPresenter<HealthLandingModel> implements AddConnectionPresenter.MenuCallback {

    /**
     * Cleared when a row is picked and set again once the detail screen launches. While true, any
     * sticky populator is ignored so returning here does not reopen the detail
     * screen.
     */
    @State
    boolean loaded = true;
    /**
     * Type of the last picked row, or -1 before any pick. It is saved with the state and sent to
     * the detail screen as `ARG_CLINIC_TYPE`.
     */
    @State
    int clinicalInt = -1;

    /**
     * A successful health record fetch queues the landing populator. On failure the user can retry
     * the whole chain through `proxySwitched` or leave the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(final HealthRecordFetchRequest request) {
        if (request.isSuccessful()) {
            getSessionState().requestProcessor.acceptRequest(MyHealthLandingPopulator.class, getSessionState().getPatientEventBus());
        } else {
            // The failed sticky event is removed first so that a later registration on the bus
            // does not redeliver it and raise the prompt again.
            getSessionState().getPatientEventBus().removeStickyEvent(request);
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, R.string.health_record, retry -> {
                if (retry) {
                    proxySwitched();
                } else {
                    activity.doBackPressed();
                }
            });
        }
    }

    /**
     * Rows arrive through the landing populator event rather than this hook, so there is nothing
     * to request here.
     */
    @Override
    protected void requestItems() {
        // no-op
    }

    /**
     * Starts loading one category and arms the hand-off to the detail screen. The picked model is
     * posted as a sticky event, so a subscriber that registers later still receives it. The
     * progress bar stays up until the clinical populator handler launches the detail screen or the
     * paged request is abandoned.
     */
    @Override
    protected void itemSelected(HealthLandingModel object, int position) {
        Pair request = MyHealthMasterPresenter.getPopulatorByType(object.type);
        clearListeners();
        // Clearing `loaded` is what lets the next `ClinicalItemPopulator` event open the detail
        // screen.
        loaded = false;
        clinicalInt = object.type;
        // type 5 (results) is fetched through the paged request first
        if (clinicalInt != HealthRecordConstants.RESULTS) {
            getSessionState().requestProcessor.acceptRequest((Class) request.first, getSessionState().getPatientEventBus());
        } else {
            getSessionState().requestProcessor.acceptRequest(PagedHealthResultsRequest.class, getSessionState().getPatientEventBus());
        }
        getSessionState().getPatientEventBus().postSticky(object);
        activity.showProgressBar(true);
    }

    /**
     * The refresh listener drops both sticky results so stale data is not replayed. It then
     * requests the fetch again, and the fetch's success handler queues the landing populator in
     * turn.
     */
    @Override
    public void viewEstablished(RecyclerViewSingleSelectionView view) {
        super.viewEstablished(view);
        baseView.swipeLayout.setEnabled(true);
        baseView.swipeLayout.setOnRefreshListener(() -> {
            getSessionState().getPatientEventBus().removeStickyEvent(MyHealthLandingPopulator.class);
            getSessionState().getPatientEventBus().removeStickyEvent(HealthRecordFetchRequest.class);
            getSessionState().requestProcessor.acceptRequest(HealthRecordFetchRequest.class, getSessionState().getPatientEventBus());
        });
        activity.setActionBarTitle(getStringTitle());
    }

    /**
     * A successful populator fills the rows from its cached array and stops the swipe spinner.
     * Failure is handled the same way as a failed health record fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MyHealthLandingPopulator healthFetchRequest) {
        if (healthFetchRequest.isSuccessful()) {
            setItemData(Arrays.asList(healthFetchRequest.getCache()));
            baseView.swipeLayout.setRefreshing(false);
        } else {
            getSessionState().getPatientEventBus().removeStickyEvent(healthFetchRequest);
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, healthFetchRequest, R.string.health_record, retry -> {
                if (retry) {
                    proxySwitched();
                } else {
                    activity.doBackPressed();
                }
            });
        }
    }

    /**
     * On success, queues the populator that `getPopulatorByType` returns for results. On failure,
     * retrying repeats only the paged request. Declining restores `loaded` and hides the progress
     * bar, so a later populator event will not open the detail screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PagedHealthResultsRequest request) {
        if (request.isSuccessful()) {
            getSessionState().requestProcessor.acceptRequest((Class) MyHealthMasterPresenter.getPopulatorByType(HealthRecordConstants.RESULTS).first, getSessionState().getPatientEventBus());
        } else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, R.string.health_record, retry -> {
                if (retry) {
                    getSessionState().requestProcessor.acceptRequest(PagedHealthResultsRequest.class, getSessionState().getPatientEventBus());
                } else {
                    loaded = true;
                    activity.showProgressBar(false);
                }
            });
        }
    }

    /**
     * Reacts only after a row pick has cleared `loaded`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(ClinicalItemPopulator clinicalItemPopulator) {
        // ignore any populator once the detail view was opened
        if (loaded) {
            return;
        }
        // The launch is posted to the view's message queue. Inside it, `loaded` is set back to
        // true so that a sticky replay of the same populator, for example when this screen
        // resumes, is ignored.
        baseView.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                activity.showProgressBar(false);
                // The intent hosts `MyHealthMasterPresenter` and carries the picked category type,
                // read from `clinicalInt` when the runnable runs.
                Intent newIntent = DynamicViewActivity.DynamicPresenter.populateBundle(activity, MyHealthMasterPresenter.class);
                newIntent.putExtra(MyHealthMasterPresenter.ARG_CLINIC_TYPE, clinicalInt);
                activity.startActivity(newIntent);
            }
        });
    }


    /**
     * `proxySwitched` runs after `super` has stored the activity. Construction therefore starts
     * the fetch chain at once and shows the progress bar. Rows use the landing item layout.
     */
    public MyHealthLandingPresenter(BaseActivity activity) {
        super(activity, null);
        dontSaveSelectedItems();
        proxySwitched();
        rv_item_res = R.layout.view_landing_myhealth_item;
    }

    @Override
    public int getTitle() {
        return R.string.my_health;
    }

    @Override
    public java.lang.String getSubtitle() {
        // The subtitle is the display name of the current patient.
        return getSessionState().getPatientData().getPatient().getDisplayName();
    }

    @Override
    public boolean displayMenuBack() {
        return true;
    }

    @Override
    public boolean displayMenuClose() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back navigation is handed straight to the activity.
        activity.doBackPressed();
    }

    @Override
    public boolean onClose() {
        return false;
    }

    @Override
    public boolean onBack() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The menu is cleared before inflating so that repeated calls do not add duplicate items.
        menu.clear();
        menuInflater.inflate(R.menu.health_record, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // RC_EXPORT_TYPE_PICKER is the request code; receiveActivityResult matches on the same
        // value.
        Intent newintent = null;
        if (item.getItemId() == R.id.export) {
            newintent = new Intent(activity, ExportTypeChooserActivity.class);
        }
        if (newintent != null) {
            activity.startActivityForResult(newintent, RequestCodes.RC_EXPORT_TYPE_PICKER);
            return true;
        }
        // Up navigation is checked only when the item is not export. Returning false lets normal
        // menu handling continue.
        if (item.getItemId() == android.R.id.home) {
            upButtonTapped();
            return true;
        }
        return false;
    }

    /**
     * Runs after the menu is invalidated, for example from `proxySwitched`. The export item gets
     * its icon each time and is hidden while the activity finishes or when the patient is
     * read-only. With no activity, the item is left as it was.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.export);

        if (activity != null) {
            item.setIcon(new IconDrawable(activity, FontAwesomeIcons.fa_share_square_o).colorRes(R.color.whiteColor).actionBarSize());
            if (activity.isFinishing() || SessionState.getPatient().isReadOnly()) {
                item.setVisible(false);
            } else {
                item.setVisible(true);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public RecycleViewMappedArrayAdapter.ViewHolder<HealthLandingModel> getViewHolder() {
        // Row holders are created against the presenter's recycler view.
        return new HealthLandingVH(baseView.recyclerView);
    }

    @Override
    public java.lang.String getStringTitle() {
        return activity.getString(R.string.my_health);
    }

    @Override
    public void onResume() {
        // refetch the landing data while a health record fetch is still posted
        EventBus bus = getSessionState().getPatientEventBus();
        HealthRecordFetchRequest stickyHealthRequest = bus.getStickyEvent(HealthRecordFetchRequest.class);
        if (stickyHealthRequest != null) {
            // The old landing populator is removed before the new request, so that registering in
            // `super.onResume` does not deliver stale rows.
            bus.removeStickyEvent(MyHealthLandingPopulator.class);
            activity.showProgressBar(true);
            getSessionState().requestProcessor.acceptRequest(MyHealthLandingPopulator.class, bus);
        }
        super.onResume();
    }

    /**
     * Used at construction and as the retry action. Invalidating the menu re-checks export
     * visibility for the current patient before the fetch is queued.
     */
    @Override
    public void proxySwitched() {
        activity.showProgressBar(true);
        activity.invalidateOptionsMenu();
        getSessionState().requestProcessor.acceptRequest(HealthRecordFetchRequest.class, getSessionState().getPatientEventBus());
    }

    /**
     * Binds one landing row. A model without a title is shown as a loading placeholder with only
     * the progress bar visible.
     */
    public static class HealthLandingVH extends RecycleViewMappedArrayAdapter.ViewHolder<HealthLandingModel> {
        TextView tvName;
        TextView tvNew;
        TextView tvTotal;
        View progressBar;

        @Override
        public void populateViews(HealthLandingModel object) {
            if (object.title != null) {

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                tvName.setVisibility(View.VISIBLE);
                tvNew.setVisibility(View.VISIBLE);
                tvTotal.setVisibility(View.VISIBLE);

                tvName.setText(object.title);
                // The total stays INVISIBLE, keeping its space, unless it is positive. For
                // example, total 3 selects the plural form for quantity 3 and formats 3 into it.
                tvTotal.setVisibility(View.INVISIBLE);
                Resources resources = tvTotal.getContext().getResources();
                if (object.total > 0) {
                    tvTotal.setVisibility(View.VISIBLE);
                    tvTotal.setText(resources.getQuantityString(R.plurals._items, object.total, object.total));
                }

                // A new count of 2 shows as "2 " followed by the new-item string. A count of zero
                // or less hides the label but keeps its space.
                if (object.newCnt > 0) {
                    tvNew.setVisibility(View.VISIBLE);
                    tvNew.setText(object.newCnt + " " + resources.getString(R.string.new_item));
                } else {
                    tvNew.setVisibility(View.INVISIBLE);
                }

            } else { // object.title is not set, in which case we must still be loading items

                progressBar.setVisibility(View.VISIBLE);

                tvName.setVisibility(View.GONE);
                tvNew.setVisibility(View.GONE);
                tvTotal.setVisibility(View.GONE);
            }
        }

        @Override
        public RecycleViewMappedArrayAdapter.ViewHolder<HealthLandingModel> newInstance(View view) {
            return new HealthLandingVH(view);
        }

        /**
         * Caches the row's child views once, so `populateViews` does not need to look them up
         * again.
         */
        @Override
        public void doFindViewById(View view) {
            tvName = view.findViewById(R.id.tv_name);
            tvNew = view.findViewById(R.id.tv_newcnt);
            tvTotal = view.findViewById(R.id.tv_total);
            progressBar = view.findViewById(R.id.progressBar);
        }


        public HealthLandingVH(View v) {
            super(v);
        }

    }

    /**
     * A Snackbar is shown only when the request code, the success result code, the intent and its
     * message extra are all present. Every other result is ignored.
     */
    @Override
    public void receiveActivityResult(int requestCode, int resultCode, Intent intent) {
        // RESULT_EXPORT_SUCCESS is the result code the export chooser returns on success, along
        // with an optional message extra.
        if (requestCode == RequestCodes.RC_EXPORT_TYPE_PICKER && resultCode == ResultCodes.RESULT_EXPORT_SUCCESS && intent != null) {
            String successString = intent.getStringExtra(ExportTypeChooserActivity.INTENT_SUCCESS_STRING);
            if (successString != null) {
                Snackbar.make(baseView, successString, Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
