/*
 * Base presenter for a single-selection health record list that reloads after a record is changed
 * or deleted. After a change result, it registers on a private static event bus, queues a
 * PostHealthRecordUpdateRequest there and sets blocked. When that request's sticky event arrives,
 * onEvent clears blocked, moves the presenter to the patient event bus and queues the populator
 * for the current clinical type. While blocked, onResume only re-registers on the private bus and
 * skips the parent's resume. The master presenter supplies the clinical type and the category
 * spinner.
 */
package com.lornevan.fmhmobile.library.views.myhealth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lornevan.fmhmobile.library.ModalDialogFragments;
import com.lornevan.fmhmobile.library.HealthRecordConstants;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.RequestCodes;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionPresenter;
import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionView;
import com.lornevan.fmhmobile.library.views.connections.request.AddConnectionPresenter;
import com.lornevan.fmhmobile.library.views.myhealth.model.HealthLandingModel;
import com.lornevan.fmhmobile.library.views.myhealth.request.PagedHealthResultsRequest;
import com.lornevan.fmhmobile.library.views.myhealth.request.PostHealthRecordUpdateRequest;

import icepick.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public abstract class HealthRecordSelectionPresenter<T> extends RecyclerViewSingleSelectionPresenter<T> implements AddConnectionPresenter.MenuCallback{

    @State
    String clinicalType;

    @State
    boolean blocked = false;

    /**
     * Static, so it is shared by every instance; events on it reach only presenters registered
     * here, not those on the patient bus.
     */
    private static final EventBus eventBus;

    static {
        eventBus = EventBus.builder().build();
    }

    protected MyHealthMasterPresenter master;

    @Override
    protected void showEmptyState() {
        baseView.recyclerView.setVisibility(View.GONE);
        baseView.tvEmpty.setVisibility(View.VISIBLE);
        // Example: a title of "Vitals" fills health_empty_states with "vitals".
        baseView.tvEmpty.setText(activity.getString(R.string.health_empty_states, getStringTitle().toLowerCase()));
        baseView.swipeLayout.setEnabled(false);
        activity.showProgressBar(false);
        master.showCategorySpinner(false);
    }

    @Override
    public void viewEstablished(@NotNull RecyclerViewSingleSelectionView view) {
        super.viewEstablished(view);

        // A read-only patient gets no add button.
        if (getSessionState().getPatientData().getPatient().isReadOnly())
            baseView.fab.hide();
        else {
            baseView.fab.show();
            // fab description depends on the clinical type shown
            switch (master.clinicalTypeInt) {
                case HealthRecordConstants.IMMUNIZATIONS:
                    baseView.fab.setContentDescription(activity.getString(R.string.hrAddImmunization));
                    break;
                case HealthRecordConstants.RESULTS:
                    baseView.fab.setContentDescription(activity.getString(R.string.hrAddResult));
                    break;
                case HealthRecordConstants.VITALS:
                    baseView.fab.setContentDescription(activity.getString(R.string.addVital));
                    break;
            }
        }
    }

    public HealthRecordSelectionPresenter(BaseActivity parent, Bundle savedInstanceState, MyHealthMasterPresenter master) {
        super(parent, savedInstanceState, true);
        this.master = master;
    }

    @Override
    protected void footerActivated() {
        // Only RESULTS queues a further page request when the footer activates; other types do
        // nothing.
        if (master.clinicalTypeInt == HealthRecordConstants.RESULTS)
            getSessionState().requestProcessor.acceptRequest(PagedHealthResultsRequest.class, getSessionState().getPatientEventBus());
    }

    @Override
    public boolean displayMenuClose() {
        return false;
    }

    @Override
    public boolean displayMenuBack() {
        return true;
    }

    @Override
    public String getSubtitle() {
        return getSessionState().getPatientData().getPatient().getDisplayName();
    }

    @Override
    public String getStringTitle() {
        String title = "";
        // The title comes from the sticky HealthLandingModel on the patient bus and stays empty
        // when none was posted.
        HealthLandingModel event = getSessionState().getPatientEventBus().getStickyEvent(HealthLandingModel.class);
        if (event != null)
            title = event.title;

        return title;
    }

    @Override
    public int getTitle() {
        return R.string.vitalsLabel;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PostHealthRecordUpdateRequest request) {
        blocked = false;
        // Clearing the sticky update event keeps a later registration on this bus from receiving
        // it again.
        eventBus.removeAllStickyEvents();
        eventBus.unregister(this);
        getSessionState().getPatientEventBus().register(this);
        // The first element of the pair for the current type is queued as the request class, which
        // reloads the list.
        getSessionState().requestProcessor.acceptRequest((Class) MyHealthMasterPresenter.getPopulatorByType(master.clinicalTypeInt).first, getSessionState().getPatientEventBus());
    }

    @Override
    public void receiveActivityResult(int requestCode, int resultCode, Intent data) {
        if (activity != null) {
            if (requestCode == RequestCodes.RC_HEALTH_RECORD_DELETE &&
                    (resultCode == RequestCodes.RC_HEALTH_RECORD_SUCCESS || resultCode == Activity.RESULT_OK)) {
                ModalDialogFragments.dismissAllDialogs(activity.getSupportFragmentManager());
                // A delete skips the private-bus round trip and reloads at once; onEvent never
                // reads its argument, so null is passed.
                onEvent((PostHealthRecordUpdateRequest)null);
            }

            // RC_HEALTH_RECORD_SUCCESS is handled like RESULT_OK here, and the same holds for
            // request RC_HEALTH_RECORD_DELETE above.
            if (requestCode == RequestCodes.RC_HEALTH_RECORD_CHANGE &&
                    (resultCode == Activity.RESULT_OK || resultCode == RequestCodes.RC_HEALTH_RECORD_SUCCESS)) {
                // drop the cached populator result so the list reloads
                getSessionState().getPatientEventBus().removeStickyEvent((Class) MyHealthMasterPresenter.getPopulatorByType(master.clinicalTypeInt).first);

                this.activity.showProgressBar(true);
                eventBus.register(this);
                getSessionState().requestProcessor.acceptRequest(
                        PostHealthRecordUpdateRequest.class,
                        eventBus);
                // The intent's type string, if set, is posted as a sticky event on the patient
                // bus.
                if (data != null && data.getType() != null)
                    getSessionState().getPatientEventBus().postSticky(data.getType());
                // Set last; it stays true until onEvent runs and keeps onResume from running the
                // parent's resume.
                blocked = true;
            }
        }
    }

    @Override
    public void onPause() {
        // Pausing drops the private-bus subscription; onResume registers again while blocked, and
        // because the update event is sticky it is still delivered on registering.
        if (eventBus.isRegistered(this))
            eventBus.unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        if(blocked){
            if (!eventBus.isRegistered(this))
                eventBus.register(this);
            return;
        }
        super.onResume();
    }

    @Override
    public boolean onClose() {
        return true;
    }
}
