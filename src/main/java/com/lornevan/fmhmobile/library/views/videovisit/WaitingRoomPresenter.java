/*
 * Drives the video visit waiting room screen. The constructor wires a WaitingRoomViewAdapter and a
 * PreferredPharmacyPresenter to the given view, requests the patient's preferred pharmacy and the
 * active visit status, then registers on the patient event bus. Sticky status, billing, org-config
 * and push events arrive on the main thread; status results feed initialVisitStatusProcess, which
 * fills the adapter and then either unregisters or moves on to the video session. visitId, orgname
 * and isShowingEndDialog are shared by the constructor, saveToBundle and the push handler, so a
 * recreated screen still filters pushes for the same visit and does not reopen the end dialog.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.dialogs.ScheduledVideoVisitPushDialog;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.polling.BasePollingTimer;
import com.lornevan.fmhmobile.library.services.push.VideoVisitStatusPush;
import com.lornevan.fmhmobile.library.services.requests.PreferredPharmacyFetchRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.views.rxrenewal.PreferredPharmacyPresenter;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.videovisit.requests.AllActiveVideoVisitStatus;
import com.lornevan.fmhmobile.library.views.videovisit.requests.CancelOutstandingVideoVisitRequest;
import com.lornevan.fmhmobile.library.views.videovisit.requests.GetVideoVisitOrgConfig;
import com.lornevan.fmhmobile.library.views.videovisit.requests.SingleCheckVideoVisitStatus;
import com.lornevan.fmhmobile.library.views.videovisit.requests.VideoVisitBillingStatusRequest;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitStepProcessor;

import javax.inject.Inject;
import javax.inject.Named;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view that shows up when you're at the video visit waiting room.
 *
 * <p>
 * It shows information about your upcoming visit.
 * </p>
 *
 * <h3>
 * Saving details.
 * </h3>
 * <p>
 * The visit id, organization name and end dialog state are saved in case you
 * exit the activity, and status pushes are watched so a dialog is shown if the
 * visit is cancelled or completed in the meantime.
 * </p>
 */
public class WaitingRoomPresenter extends BaseVideoVisitPresenter {

    /**
     * Bundle keys written by saveToBundle and read back by the constructor when savedState is not
     * null; the pharmacy presenter writes into the same bundle, so these keys must stay distinct
     * from its own.
     */
    private static final String BUNDLE_SHOWING_END_DIALOG = "bundle_showing_end_dialog";
    private static final String BUNDLE_VISITID = "bundle-wrp_visitId";
    private static final String BUNDLE_ORGNAME = "bundle-wrp_orgname";

    /**
     * Filled by BaseApplication's session component in the constructor, through the members
     * injector that assigns this package-visible field directly.
     */
    @Inject @Named("shortPollingTimer")
    BasePollingTimer pollingTimer;

    PreferredPharmacyPresenter pharmacyPresenter;
    WaitingRoomViewAdapter adapter;

    /**
     * Identifies the visit whose status pushes this screen reacts to; every other visit's push is
     * ignored.
     */
    String visitId;
    String orgname;

    /**
     * Set once the end dialog has been shown for a cancelled or completed push and carried through
     * the bundle, so neither a redelivered sticky push nor a recreated screen shows the dialog a
     * second time.
     */
    private boolean isShowingEndDialog = false;

    @Override
    public void onPause() {
        super.onPause();
        // The pharmacy presenter follows this screen's pause and resume, and the presenter also
        // unregisters from the session state on pause.
        pharmacyPresenter.onPause();
        SessionState.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        pharmacyPresenter.onResume();
    }

    public WaitingRoomPresenter(View view, FMHVideoVisitRest.BaseVideoVisitResponse videoVisitRequest, VideoVisitStepProcessor processor, Bundle savedState){
        super(view.getContext(), processor);
        // Drops any sticky status left from an earlier check before this object registers, so
        // registration does not replay a stale result into initialVisitStatusProcess.
        getSessionState().getPatientEventBus().removeStickyEvent(SingleCheckVideoVisitStatus.class);
        videoVisitStepProcessor.showProgressBar(false);

        adapter = new WaitingRoomViewAdapter(view);
        adapter.setPresenter(this);

        // The pharmacy presenter receives the same savedState, so it restores its own fields from
        // the bundle that saveToBundle fills through it.
        pharmacyPresenter = new PreferredPharmacyPresenter(adapter.pharmacyView, savedState);
        pharmacyPresenter.setChangePharmaVisible(false);
        pharmacyPresenter.setAppearanceForVideoVisitWaitingRoom();

        // The caller must pass a VideoVisitConsultRequest; any other response type fails here with
        // a ClassCastException.
        VideoVisitConsultRequest vvc = (VideoVisitConsultRequest)videoVisitRequest;
        // Requests the preferred pharmacy by the id on the patient record; the result is posted to
        // the global event bus, not the patient bus.
        SessionState.requestProcessor.acceptRequest(
                PreferredPharmacyFetchRequest.createWithParameter(SessionState.getEventBus(), new Id(vvc.getPatient().mpreferredPharmacy.mid)));

        BaseApplication.getSessionComponent().inject(this);

        videoVisitStepProcessor.setActivityTitle(context.getString(R.string.ad_video_visit));
        EventBus pb = getSessionState().getPatientEventBus();
        // Starts a fresh status check; the retry path of the SingleCheckVideoVisitStatus handler
        // submits the same request.
        AllActiveVideoVisitStatus.submitStatus(getSessionState());

        // A fresh start takes the visit id and org name from the request; a recreated screen takes
        // them from the bundle along with the end dialog flag.
        if(savedState == null){
            visitId = videoVisitRequest.getVisitId();
            orgname = videoVisitRequest.getOrgName();
            videoVisitRequest.getConsultStatus();

        } else {
            visitId = savedState.getString(BUNDLE_VISITID);
            orgname = savedState.getString(BUNDLE_ORGNAME);
            isShowingEndDialog = savedState.getBoolean(BUNDLE_SHOWING_END_DIALOG);
        }

        // Registration comes after visitId is set, because sticky push events are delivered during
        // register and are matched against visitId.
        pb.register(this);

        // The request passed to the constructor is processed even when state was restored, so the
        // adapter is always filled from it first.
        initialVisitStatusProcess(vvc);

        // A sticky BillingPresenter event is consumed once: its presence only switches the time
        // label to the billing wording, and it is removed so the switch happens just once.
        if(pb.getStickyEvent(BillingPresenter.class) != null){
            pb.removeStickyEvent(BillingPresenter.class);
            adapter.tvTimeLabel.setText(R.string.vv_approximate_with_billing_label);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SingleCheckVideoVisitStatus event){
        // On success the sticky result is removed so it is not redelivered, and its cached request
        // refreshes the screen; on failure the user may retry the status check or back out of the
        // flow.
        if(event.isSuccessful()){
            getSessionState().getPatientEventBus().removeStickyEvent(SingleCheckVideoVisitStatus.class);
            initialVisitStatusProcess(event.getCache());
        } else {
            Context context = this.context;
            RetrofitErrorHandler.handleErrorWithRetryPrompt((Activity)context, event, context.getString(R.string.err_vv_failinfo),
                (retry)-> {
                    if(retry) {
                        AllActiveVideoVisitStatus.submitStatus(getSessionState());
                    } else {
                        // bail pressed.
                        videoVisitStepProcessor.doBackPressed();
                    }
                }
            );

        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveBillingStatus(VideoVisitBillingStatusRequest req){
        // nothing is done with this value, the sticky event is only consumed.
        getSessionState().getPatientEventBus().removeStickyEvent(req);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetVideoVisitOrgConfig event){
        // A failed org config load is ignored; a successful one re-runs showBillingData so the
        // receipt can appear if billing is enabled.
        if(event.isSuccessful()){
            showBillingData();
        }
    }

    public void initialVisitStatusProcess(VideoVisitConsultRequest vvc){
        showBillingData();
        processConsultRequest(vvc);
    }

    /**
     * Updates the view first, then acts on the status. Cancelled and completed visits stop event
     * delivery, inProgress clears state and moves to the video session, and any other status only
     * updates the view. A null status would throw when switched on.
     */
    private void processConsultRequest(VideoVisitConsultRequest vvc) {
        adapter.setVideoVisitRequest(vvc);
        String status = vvc.getConsultStatus();

        switch (status) {
            case "cancelled":
            case "completed":
                SessionState.unregister(this);
                break;
            case "inProgress":
                finishWithError(true);
                videoVisitStepProcessor.proceedToVideoSession();
                break;
        }
    }

    public WaitingRoomPresenter setFullView(){
        adapter.setFullView();
        return this;
    }

    @Override
    public void saveToBundle(Bundle bundle) {
        // Unregisters before writing state, so no further events are handled while the screen is
        // being saved.
        SessionState.unregister(this);
        pharmacyPresenter.saveToBundle(bundle);

        bundle.putString(BUNDLE_VISITID, visitId);
        bundle.putString(BUNDLE_ORGNAME, orgname);
        bundle.putBoolean(BUNDLE_SHOWING_END_DIALOG, isShowingEndDialog);
    }

    @Subscribe(sticky=true, threadMode= ThreadMode.MAIN)
    public void onEvent(VideoVisitStatusPush.OnDemandPushWrapper status){
        // Acts only on pushes for this visit and only while no end dialog is showing; the flag is
        // set before the dialog is shown so one cancelled or completed push opens exactly one
        // dialog.
        if(!isShowingEndDialog && status.push.getVisitId().equals(visitId)) {
            if(VideoVisitConsultRequest.isCanceledOrComplete(status.push.getConsultStatus())){
                isShowingEndDialog = true;
                ScheduledVideoVisitPushDialog.createAndShow(videoVisitStepProcessor.getFramentManager(), status.push);
            }
        }
    }

    @Override
    public void exitDialog(VideoVisitConsultRequest request) {
        exitDialog(request.getOrgName(), request.getVisitId());
    }

    /**
     * Builds the cancel confirmation. When billing is enabled, two line breaks and the billing
     * text with orgName substituted are appended. Confirming shows the progress bar and submits
     * the cancel request on the patient bus; the negative button has no listener.
     */
    @Override
    public void exitDialog(String orgName, String visitId){
        boolean showBilling = videoVisitStepProcessor.isBillingEnabled();
        String baseMessage = context.getString(R.string.vv_cancel_from_waiting_room);
        if(showBilling){
            baseMessage = baseMessage + "\n\n";
            baseMessage = baseMessage + String.format(context.getString(R.string.vv_cancel_billing_text), orgName);
        }

        FMHAlertDialog.cast(new FMHAlertDialog.Builder(context)
                .setTitle(R.string.vv_cancel)
                .setMessage(baseMessage)
                .setPositiveButton(R.string.vv_cancel_positive, (dialog, whch) -> {
                    videoVisitStepProcessor.showProgressBar(true);
                    SessionState.requestProcessor.acceptRequest(CancelOutstandingVideoVisitRequest.create(visitId, getSessionState().getPatientEventBus()));
                })
                .setNegativeButton(R.string.vv_cancel_negative, null))
                .showDialog(((AppCompatActivity)context).getSupportFragmentManager());
    }

    /**
     * no specific handling necessary with backpress.
     */
    @Override
    public void onBackPressed() {
        videoVisitStepProcessor.doBackPressed();
    }

    @Override
    public void finish() {
        finishWithError(false);
    }

    @Override
    protected void finishWithError(boolean clear){
        // Removes the billing marker event so a later waiting room does not show the billing
        // label, then stops event delivery.
        getSessionState().getPatientEventBus().removeStickyEvent(BillingPresenter.class);
        SessionState.unregister(this);
    }

    /**
     * Shows a receipt only when a billing setting exists and billing is enabled. For example, if
     * toMoneyFormat returns "25.00", the receipt price reads "$25.00" next to the setting's
     * receipt text.
     */
    protected void showBillingData(){
        FMHVideoVisitRest.VirtualVisitBillingSetting b = videoVisitStepProcessor.getBillingSetting();
        if(b != null){
            if(videoVisitStepProcessor.isBillingEnabled()){
                adapter.setReceipt("$" + ResourceHelpers.toMoneyFormat(b.mChargeAmount), b.mPaymentReceiptText);
            }
        }
    }

    // called by the view adapter when the OK button is clicked.
    public void onOkClicked(){
        onBackPressed();
    }
}
