/*
 * Shared presenter base for the steps of a video visit. It submits cancel, update and
 * enter-waiting-room requests to the session's request processor and receives their completed
 * forms back as main-thread EventBus events on the patient bus. On success, handlers either call
 * overridable hooks (enterWaitingRoomSuccessful, videoVisitUpdatedSuccessful) or tear the step
 * down through cancelVisit. On failure they show a retry prompt that resubmits the same request or
 * ends the screen through finishWithError. The context must be both an AppCompatActivity and a
 * LifecycleOwner, because the code casts it to each.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;
import com.lornevan.fmhmobile.library.views.BasePresenter;
import com.lornevan.fmhmobile.library.views.appointments.requests.AppointmentsFetchRequest;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.videovisit.requests.CancelOutstandingVideoVisitRequest;
import com.lornevan.fmhmobile.library.views.videovisit.requests.CancelVideoVisitRequest;
import com.lornevan.fmhmobile.library.views.videovisit.requests.EnterVideoVisitWaitingRoomRequest;
import com.lornevan.fmhmobile.library.views.videovisit.requests.UpdateVideoVisitConsultRequest;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitPresenter;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitStepProcessor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseVideoVisitPresenter extends BasePresenter implements VideoVisitPresenter {

    protected VideoVisitStepProcessor videoVisitStepProcessor;
    protected Context context;
    VideoViewModel vm;

    public BaseVideoVisitPresenter(Context context, VideoVisitStepProcessor processor) {
        super();
        this.context = context;
        videoVisitStepProcessor = processor;
        // The keep-screen-on flag comes from an overridable method called during construction, so
        // a subclass override runs before that subclass's own field initializers and must not
        // depend on them.
        videoVisitStepProcessor.setKeepScreenOn(isScreenAlwaysOn());
        // The view model is looked up through the context cast to LifecycleOwner; a context that
        // is not one fails here with a ClassCastException.
        vm = VideoViewModel.Companion.getViewModel((LifecycleOwner) this.context);
    }

    /**
     * Empty hook, called by the waiting-room handler after a successful entry once its sticky
     * event is removed; subclasses override it to move on.
     */
    protected void enterWaitingRoomSuccessful(EnterVideoVisitWaitingRoomRequest event) {
        //holds a place for subclasses to respond when that happens
    }

    @Override
    public void exitDialog(VideoVisitConsultRequest incoming) {

        // Delegates with the organization name and visit id taken from the consult request.
        exitDialog(incoming.getOrgName(), incoming.getVisitId());
    }

    @Override
    public void exitDialog(final String orgName, final String visitId) {
        // Choosing yes submits an outstanding-visit cancel for visitId and navigates back at once,
        // without waiting for the cancel result; the negative button has no listener and only
        // closes the dialog.
        FMHAlertDialog.cast(new FMHAlertDialog.Builder(context)
                .setTitle(R.string.vv_cancel)
                .setMessage(getExitMessage())
                .setPositiveButton(R.string.yes_cancel, (dialog, which) -> {
                    getSessionState().requestProcessor.acceptRequest(CancelOutstandingVideoVisitRequest.create(visitId, getSessionState().getPatientEventBus()));
                    videoVisitStepProcessor.doBackPressed();
                })
                .setNegativeButton(R.string.vv_cancel_basic_stay, null)
        ).showDialog(((AppCompatActivity) context).getSupportFragmentManager());
    }

    /**
     * The visit is torn down when the cancel succeeded, or when it failed but the view model
     * already holds an error; a failure with no such error gets no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CancelVideoVisitRequest event) {
        if (event.isSuccessful()) {
            cancelVisit();
        } else if (vm.getMibevoError() != null) {
            cancelVisit();
        }

    }

    /**
     * Order matters: the sticky appointments fetch result is dropped so later subscribers do not
     * receive it, then the spinner is hidden, the presenter is finished, and back navigation runs
     * last.
     */
    private void cancelVisit() {
        getSessionState().getPatientEventBus().removeStickyEvent(AppointmentsFetchRequest.class);
        videoVisitStepProcessor.showProgressBar(false);
        finish();
        videoVisitStepProcessor.doBackPressed();
    }

    /**
     * Only a successful outstanding-visit cancel ends the visit; a failed one is not acted on
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CancelOutstandingVideoVisitRequest event) {
        if (event.isSuccessful()) {
            cancelVisit();
        }
    }

    /**
     * Sticky, so a result posted before registration is still delivered; both this instance and
     * any sticky event of the class are removed first so the same result is not handled again on a
     * later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateVideoVisitConsultRequest event) {
        getSessionState().getPatientEventBus().removeStickyEvent(event);
        getSessionState().getPatientEventBus().removeStickyEvent(UpdateVideoVisitConsultRequest.class);
        if (event.isSuccessful()) {
            videoVisitUpdatedSuccessful(event);
        } else {
            handleGenericParameterizedError(context, event);
        }
    }

    protected void videoVisitUpdatedSuccessful(UpdateVideoVisitConsultRequest event) {
        //holds a place for people who care to intercept
    }

    /**
     * The spinner is hidden whatever the outcome; on success the sticky result is cleared before
     * the hook runs, while on failure it stays on the bus and goes to the retry prompt.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnterVideoVisitWaitingRoomRequest event) {

        videoVisitStepProcessor.showProgressBar(false);
        if (event.isSuccessful()) {
            getSessionState().getPatientEventBus().removeStickyEvent(EnterVideoVisitWaitingRoomRequest.class);
            enterWaitingRoomSuccessful(event);
        } else {
            handleGenericParameterizedError(context, event);
        }
    }

    /**
     * Accepting the prompt resets the same request to ready and resubmits it, so its next result
     * comes back through the matching onEvent handler; declining goes to errorRetryRejection. The
     * context must be an Activity.
     */
    protected void handleGenericParameterizedError(Context context, final ParameterizedRequest<?> request) {
        final Activity activity = (Activity) context;
        RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, activity.getString(R.string.err_vv_failinfo),  accepted -> {
            if (accepted) {
                request.resetToReady();
                getSessionState().requestProcessor.acceptRequest(request);
            } else {
                errorRetryRejection(request, activity);
            }
        });
    }

    /**
     * Default rejection ends the presenter with the error flag set and closes the hosting
     * activity.
     */
    protected void errorRetryRejection(ParameterizedRequest<?> request, Activity activity) {
        finishWithError(true);
        activity.finish();
    }

    protected boolean isScreenAlwaysOn() {
        return false;
    }

    protected abstract void finishWithError(boolean withError);

    public String getExitMessage() {
        return context.getString(R.string.vv_basic_cancel);
    }

    /**
     * Runs the base back handling, then tells the step processor to show the previous page.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        videoVisitStepProcessor.goToPreviousPage();
    }

    /**
     * Both senders pass the patient bus, so the completed request is posted where this presenter's
     * handlers listen.
     */
    protected void sendEnterWaitingRoomRequest(VideoVisitConsultRequest consultRequest) {
        getSessionState().requestProcessor.acceptRequest(EnterVideoVisitWaitingRoomRequest.create(consultRequest, getSessionState().getPatientEventBus()));
    }

    protected void updateVideoVisitRequest(VideoVisitConsultRequest data) {
        getSessionState().requestProcessor.acceptRequest(UpdateVideoVisitConsultRequest.create(data, getSessionState().getPatientEventBus()));
    }


}
