/*
 * Runs an active video visit screen. It fetches the connection data for the visit and hands it to
 * the view adapter to start the session, and when the fetch fails it retries and shows dialogs
 * that grow more final. Event-bus handlers on the main thread react to status checks, pushes,
 * session-data results and the conference service becoming ready. The presenter registers itself
 * in the constructor and unregisters in saveToBundle. Screen sharing runs in order:
 * startScreenShare launches the capture request, receiveActivityResult starts the foreground
 * conference service and stores the result, and the ConferenceServiceReady event turns that stored
 * result into frames for the view model.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.dialogs.ScheduledVideoVisitPushDialog;
import com.lornevan.fmhmobile.library.service.ConferenceService;
import com.lornevan.fmhmobile.library.service.ConferenceServiceReady;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.push.VideoVisitStatusPush;
import com.lornevan.fmhmobile.library.services.requests.PreferredPharmacyFetchRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.views.attachments.AttachmentViewerFragment;
import com.lornevan.fmhmobile.library.views.attachments.HolderToPresenterAdapter;
import com.lornevan.fmhmobile.library.views.rxrenewal.PreferredPharmacyPresenter;
import com.lornevan.fmhmobile.library.views.util.AttachmentWrapper;
import com.lornevan.fmhmobile.library.views.videovisit.data.models.VideoSessionConnection;
import com.lornevan.fmhmobile.library.views.videovisit.requests.CancelVideoVisitRequest;
import com.lornevan.fmhmobile.library.views.videovisit.requests.GetMibevoSessionData;
import com.lornevan.fmhmobile.library.views.videovisit.requests.SingleCheckVideoVisitStatus;
import com.lornevan.fmhmobile.library.views.videovisit.requests.VideoVisitUpdatedStatus;
import com.lornevan.fmhmobile.library.views.videovisit.screenshare.DeviceScreenShareSource;
import com.lornevan.fmhmobile.library.views.videovisit.screenshare.virtual_video.VirtualVideoFrame;
import com.lornevan.fmhmobile.library.views.videovisit.screenshare.virtual_video.VirtualVideoFrameRate;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest;

import kotlinx.coroutines.flow.Flow;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Attachments are only opened from here, and each one is viewed with the current video-visit auth
 * token.
 */
public class VideoSessionPresenter extends BaseVideoVisitPresenter implements HolderToPresenterAdapter.AttachmentsPresenter<FMHVideoVisitRest.VideoVisitAttachment> {
  private final VideoViewModel viewModel;
  private final VideoVisitActivity activity;
  private final DeviceScreenShareSource screenShareSource;
  /**
   * Ties the capture launch in startScreenShare to its result in receiveActivityResult.
   */
  private final int REQUEST_CODE_FOR_SCREEN_CAPTURE = 12624;
  private static final String BUNDLE_MIBEVO = "bundle_mibevo";
  private static final String BUNDLE_ADAPTER = "bundle_video_session_adapter";
  private static final String BUNDLE_SHOWING_END_DIALOG = "bundle_showing_end_dialog";
  VideoSessionViewAdapter viewAdapter;
  VideoVisitConsultRequest vcr;
  PreferredPharmacyPresenter pharmacyPresenter;
  VideoSessionConnection mibevoSessionData;
  /**
   * Lets the end-of-visit dialog open at most once. It is saved to and restored from the bundle,
   * so a recreated screen does not show the dialog again.
   */
  private boolean isShowingEndDialog = false;
  /**
   * Counts session-data fetches that failed in a row. It is reset to zero on success and sets the
   * retry schedule in onEventMainThread.
   */
  private int counter = 0;
  /**
   * Both fields stay unset until a successful capture result arrives, and only the
   * ConferenceServiceReady handler reads them.
   */
  private int resultCode; //result code of the screen capture request
  private Intent resultData; //holds the data needed to capture during screen share

  /**
   * Sticky, so a status result posted before registration still arrives. A visit that has already
   * started is rejoined, and a canceled or completed visit leads to the end dialog.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEvent(SingleCheckVideoVisitStatus singleCheckRequest) {
    if (!singleCheckRequest.isSuccessful()) {
      return;  //failure
    }
    // The cached response is the consult request, whose start time is read.
    VideoVisitConsultRequest vcr = singleCheckRequest.getCache();
    // A non-null start time means the video began earlier, so the adapter rejoins instead of
    // waiting.
    if (vcr.mvideoStartedOn != null) {
      viewAdapter.rejoin();
    }
    showEndDialog(singleCheckRequest.getCache());
  }

  /**
   * Pushes can be about other visits or appointments, so showEndDialog filters them by visit id
   * and status.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEvent(VideoVisitStatusPush.OnDemandPushWrapper push) {
    showEndDialog(push.push);
  }

  /**
   * Runs once the service started in receiveActivityResult is up, and only then is the stored
   * capture result turned into frames. A null flow means no frames, and sharing is not started.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(ConferenceServiceReady flag){
    Flow<VirtualVideoFrame> frameFlow = screenShareSource.handleScreenCaptureResult(new ActivityResult(resultCode, resultData));
    if (frameFlow != null) {
      viewModel.startScreenShare(frameFlow, VirtualVideoFrameRate.High);
    }
  }

  /**
   * A null bundle means a fresh start. Otherwise the state written by saveToBundle is restored.
   */
  public VideoSessionPresenter(View contentView, VideoVisitActivity context, VideoVisitConsultRequest vcrFromLogin, Bundle bundle) {
    super(contentView.getContext(), context);
    viewModel = VideoViewModel.Companion.getViewModel(((LifecycleOwner) this.context));
    viewAdapter = new VideoSessionViewAdapter(contentView);
    activity = context;
    vcr = vcrFromLogin;
    // The error callback shows an alert. The null return only satisfies the callback's return
    // type.
    screenShareSource = new DeviceScreenShareSource(activity, () -> {
      onScreenShareError();
      return null;
    });


    viewAdapter.setPresenter(this);
    // Attachments count as available only when the array is non-null and has at least one entry.
    viewAdapter.setAttachmentsAvailable(vcr.mattachments != null && vcr.mattachments.length > 0);
    viewAdapter.hideParticipantsView();
    viewAdapter.populate(getSessionState().getPatientData());
    pharmacyPresenter = new PreferredPharmacyPresenter(viewAdapter.summaryView.pharmacyView, bundle);
    pharmacyPresenter.setChangePharmaVisible(false);
    pharmacyPresenter.setAppearanceForAppointmentDetails();

    // Requests the patient's preferred pharmacy by its id, on the session event bus.
    getSessionState().requestProcessor.acceptRequest(PreferredPharmacyFetchRequest.createWithParameter(getSessionState().getEventBus(),
        new Id(vcr.getPatient().mpreferredPharmacy.mid)));
    // This is checked before registering. A sticky GetMibevoSessionData result is delivered as
    // soon as register runs, so a new request is skipped when one is already waiting.
    boolean sessionDataPending = getSessionState().getPatientEventBus().getStickyEvent(GetMibevoSessionData.class) != null;
    getSessionState().register(this);
    this.vcr = vcrFromLogin;



    //Hide progress bar
    videoVisitStepProcessor.showProgressBar(false);

    //A fresh start requests the session data; a reopening restores it from the bundle
    if (bundle == null) {
      if (!sessionDataPending) {
        //If there is no mibevo session, and this is a new session, then request one
        videoVisitStepProcessor.showProgressBar(true);
        // The progress bar shown here is cleared when the result reaches onEventMainThread.
        getSessionState().requestProcessor.acceptRequest(GetMibevoSessionData.create(vcr.getVisitId(), getSessionState().getPatientEventBus()));
      }
    } else {
      if (bundle.containsKey(BUNDLE_ADAPTER)) {
        viewAdapter.restoreFromBundle(bundle.getBundle(BUNDLE_ADAPTER));
      }
      if (bundle.containsKey(BUNDLE_MIBEVO)) {
        // The session restarts from the JSON written by saveToBundle, without fetching again.
        mibevoSessionData = BaseApplication.INTERNAL_GSON.fromJson(bundle.getString(BUNDLE_MIBEVO), VideoSessionConnection.class);
        viewAdapter.startVideoSession(mibevoSessionData);
      }
      isShowingEndDialog = bundle.getBoolean(BUNDLE_SHOWING_END_DIALOG);
    }
  }

  /**
   * Create a popup for a screen share error
   */
  private void onScreenShareError() {
    FMHAlertDialog.Builder.shortCutSimple(activity, activity.getSupportFragmentManager(), R.string.unable_to_share_screen, R.string.screen_share_error_msg);
  }

  @Override
  protected boolean isScreenAlwaysOn() {
    return true;
  }


  /**
   * Records the failure and sends the same request again. Its result comes back to
   * onEventMainThread, which keeps counting.
   */
  private void retry(@Nullable Throwable failure) {
    viewAdapter.showSpinner();
    BaseApplication.mCrashlytics.recordException(failure);
    getSessionState().requestProcessor.acceptRequest(GetMibevoSessionData.create(vcr.getVisitId(), getSessionState().getPatientEventBus()));
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEventMainThread(GetMibevoSessionData mibevoSessionData) {
    // Removing the sticky event stops it from being delivered again, and it keeps the
    // constructor's pending check from seeing a result that has already been handled.
    getSessionState().getPatientEventBus().removeStickyEvent(GetMibevoSessionData.class);
    videoVisitStepProcessor.showProgressBar(false);
    if (mibevoSessionData.isSuccessful()) {  //yay connected
      counter = 0;
      viewAdapter.hideSpinner();
      this.mibevoSessionData = mibevoSessionData.getResponse();
      viewModel.saveVSCData(this.mibevoSessionData);
      viewAdapter.startVideoSession(this.mibevoSessionData);
      return;
    }
    // The counter is raised before the switch. Failures 1 to 4 retry silently, the 5th shows a
    // try-again dialog, and 6 to 8 retry silently again. The 9th and every later failure show the
    // final dialog with Try again and Dismiss. A success resets the count, so the schedule starts
    // over.
    switch (++counter) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 6:
      case 7:
      case 8:
        retry(mibevoSessionData.getFailure());
        break;
      case 5:
        viewAdapter.hideSpinner();
        FMHAlertDialog.cast(new FMHAlertDialog.Builder(context).setTitle(R.string.video_connection_failed_title)
            .setMessage(R.string.video_connection_failed_first).setPositiveButton(R.string.try_again, (dialog, which) -> {
              retry(mibevoSessionData.getFailure());
              dialog.dismiss();
            })).showDialog(((FragmentActivity) context).getSupportFragmentManager());
        break;
      default:
        viewAdapter.hideSpinner();
        FMHAlertDialog.cast(new FMHAlertDialog.Builder(context).setTitle(R.string.video_connection_failed_title)
            .setMessage(R.string.video_connection_failed_final).setPositiveButton(R.string.try_again, (dialog, which) -> {
              retry(mibevoSessionData.getFailure());
            }).setNegativeButton(R.string.dismiss, null)).showDialog(((FragmentActivity) context).getSupportFragmentManager());
    }

  }

  /**
   * Exiting is confirmed through exitDialog, with the visit's organization and id.
   */
  public void tryToExit() {
    exitDialog(vcr.getOrgName(), vcr.getVisitId());
  }

  /**
   * The result comes back to the sticky SingleCheckVideoVisitStatus handler, which may rejoin or
   * show the end dialog.
   */
  public void checkVideoVisitStatus() {
    getSessionState().requestProcessor.acceptRequest(SingleCheckVideoVisitStatus.create(vcr.getVisitId(),
            getSessionState().getPatientEventBus()));
  }

  @Override
  public void saveToBundle(Bundle bundle) {
    // Once saving starts, this instance gets no more events. A recreated presenter registers again
    // in its constructor.
    getSessionState().unregister(this);
    pharmacyPresenter.saveToBundle(bundle);
    if (mibevoSessionData != null) {
      // Written only when session data exists, so a restore starts the video only if a session had
      // been received.
      bundle.putString(BUNDLE_MIBEVO, BaseApplication.INTERNAL_GSON.toJson(mibevoSessionData));
    }
    bundle.putBoolean(BUNDLE_SHOWING_END_DIALOG, isShowingEndDialog);
    bundle.putBundle(BUNDLE_ADAPTER, viewAdapter.saveToBundle());
  }

  @Override
  public void finish() {
    finishWithError(false);
  }

  @Override
  public void finishWithError(boolean forceLogout) {
    // forceLogout has no effect here, so finish and finishWithError both just finish the view
    // adapter.
    viewAdapter.finish();

  }

  @Override
  public void receiveActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
    super.receiveActivityResult(requestCode, resultCode, intent);
    // Any other request code, or a canceled capture, gets only the base class handling.
    if (requestCode == REQUEST_CODE_FOR_SCREEN_CAPTURE && resultCode == Activity.RESULT_OK) {
      // Start the foreground service
      Intent serviceIntent = new Intent(context, ConferenceService.class);
      ContextCompat.startForegroundService(context, serviceIntent);
      // Keep this data on hand until the conference service is ready
      this.resultCode = resultCode;
      // Kept until ConferenceServiceReady fires, because frames are requested only after the
      // service is running.
      this.resultData = intent;
    }
  }


  public void startScreenShare() {
    Intent captureIntent = screenShareSource.createScreenCaptureIntent();
    // The user's answer comes back through receiveActivityResult and is matched by
    // REQUEST_CODE_FOR_SCREEN_CAPTURE.
    activity.startActivityForResult(captureIntent, REQUEST_CODE_FOR_SCREEN_CAPTURE);
  }

  private void showEndDialog(FMHVideoVisitRest.VideoVisitResponse result) {
    //Check to ensure the dialog isn't already showing, the video visits match (if push, it may be appoinments
    //too), and that it is completed or canceled.
    if (isShowingEndDialog || !result.getVisitId().equals(vcr.getVisitId()) || !VideoVisitConsultRequest.isCanceledOrComplete(result.getConsultStatus())) {
      return;
    }
    // Set before the dialog is shown, so later status results and pushes for the same visit are
    // dropped.
    isShowingEndDialog = true;
    ScheduledVideoVisitPushDialog.createAndShow(videoVisitStepProcessor.getFramentManager(), result);
  }

  /* =====================================================================================
   *   Overriding the Attachments Presenter
   * =====================================================================================
   */

  @Override
  public void uploadAttachment(AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment> attachmentWrapper) {

  }

  @Override
  public void viewAttachment(AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment> attachmentWrapper) {
    // Opens the attachment viewer in a generic activity and passes the attachment's URI, its name
    // and the video-visit auth token.
    GenericActivity.startActivityWithFragment(context, AttachmentViewerFragment.class.getCanonicalName(),
        AttachmentViewerFragment.createVideoFragmentArgs(attachmentWrapper.uri,
            attachmentWrapper.attachment.mname, true, getAuthToken()), null);
  }

  @Override
  public String getAuthToken() {
    // The token comes from the session's patient data, so it follows the current video visit.
    return getSessionState().getPatientData().getCurrentVideoVisitAuthToken();
  }

  @Override
  public void deleteAttachment(AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment> attachmentWrapper) {

  }

  /*
  // end AttachmentsPresenter
  *///============================================================
  @Override
  public void exitDialog(String orgName, final String visitId) {
    FMHAlertDialog.cast(new FMHAlertDialog.Builder(context).setTitle(R.string.vv_end_video_dialog_title)
        .setMessage(R.string.vv_end_video_dialog_message)
        .setPositiveButton(R.string.vv_end_video_dialog_positive, (dialog, which) -> {
          // Confirming shows the progress bar and sends a cancel request for this visit on the
          // patient event bus.
          videoVisitStepProcessor.showProgressBar(true);
          getSessionState().requestProcessor.acceptRequest(CancelVideoVisitRequest.create(vcr.getVisitId(),
              getSessionState().getPatientEventBus()));
          //exit
        }).setNegativeButton(R.string.vv_end_video_dialog_negative, null)).showDialog(((AppCompatActivity) context).getSupportFragmentManager());
  }

  @Override
  public void onResume() {
    // Resume is passed on to the view adapter and the pharmacy presenter so their state follows
    // the screen.
    super.onResume();
    viewAdapter.onResume();
    pharmacyPresenter.onResume();
  }

  @Override
  public void onPause() {
    // Pause is passed on in the same order as resume.
    super.onPause();
    viewAdapter.onPause();
    pharmacyPresenter.onPause();
  }

  @Override
  public void onBackPressed() {
    // Leaving is confirmed first. Confirming ends the local session, asks for the visit's status,
    // submits the updated status and then goes back.
    FMHAlertDialog.cast(new FMHAlertDialog.Builder(context).setTitle(R.string.leave_vv_title)
            .setMessage(R.string.leave_vv_message)
            .setPositiveButton(R.string.vv_leave_video_dialog_positive, (dialog, which) -> {
              // The video is finished before the status requests are sent and navigation happens.
              viewAdapter.finish();
              getSessionState().requestProcessor.acceptRequest(SingleCheckVideoVisitStatus.create(vcr.getVisitId(),
                      getSessionState().getPatientEventBus()));
              VideoVisitUpdatedStatus.submitStatus(getSessionState());
              videoVisitStepProcessor.doBackPressed();
            }).setNegativeButton(R.string.vv_end_video_dialog_negative, null)).showDialog(((AppCompatActivity) context).getSupportFragmentManager());

  }
}
