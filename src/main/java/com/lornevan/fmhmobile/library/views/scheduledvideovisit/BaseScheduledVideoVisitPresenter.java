/*
 * Common base for the scheduled video visit screens. Each one holds the shared master presenter
 * and the current appointment, hides the back and close menu items, and declines back and close
 * handling. Exit requests and appointment update results arrive as sticky events on the patient
 * event bus and are handled on the main thread. updateVirtualAppointment queues an update request,
 * and its result comes back through onUpdatedAppointment. On success that method stores the new
 * appointment here and on the master presenter; on failure it offers a retry or a quit.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AlertDialog;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.connections.request.AddConnectionPresenter;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.UpdateScheduledVideoVisitRequest;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;

public abstract class BaseScheduledVideoVisitPresenter<T> extends DynamicViewActivity.DynamicPresenter<T> implements AddConnectionPresenter.MenuCallback {
    /**
     * A sticky string event that makes a subscribed presenter show the exit confirmation dialog.
     */
    private static final String VV_EXIT_EVENT = "scheduled_vv_exit_event";
    /**
     * Receives the appointment changes and the QUIT completion from every screen that extends this
     * class.
     */
    protected ScheduledVideoVisitPresenter masterPresenter;
    protected VirtualAppointment virtualAppointment;


    public BaseScheduledVideoVisitPresenter(BaseActivity activity, ScheduledVideoVisitPresenter masterPresenter, VirtualAppointment virtualAppointment) {
        super(activity);
        this.masterPresenter = masterPresenter;
        this.virtualAppointment = virtualAppointment;
    }

    @Override
    public boolean displayMenuBack() {
        return false;
    }

    @Override
    public boolean displayMenuClose() {
        return false;
    }

    /**
     * Posted as sticky, so a subscriber that registers later still gets it. It stays on the bus
     * until one of the dialog buttons removes it.
     */
    protected void exitDialog() {
        getSessionState().getPatientEventBus().postSticky(VV_EXIT_EVENT);
    }

    @Override
    public String getSubtitle() {
        SessionState sessionState = getSessionState();
        return sessionState.getPatientData().getPatient().getDisplayName();
    }

    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    public boolean onClose() {
        return false;
    }

    /**
     * Called for every sticky String on the bus, but only VV_EXIT_EVENT opens the dialog. The
     * dialog cannot be cancelled, so the user has to press a button, and both buttons remove the
     * sticky event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onExitEvent(String eventName) {
        if (VV_EXIT_EVENT.equals(eventName)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.cancel)
                    .setMessage(R.string.vv_exit_checkin)
                    .setCancelable(false)
                    .setNegativeButton(R.string.no_continue, (dialog, which) -> {
                                getSessionState().getPatientEventBus().removeStickyEvent(eventName);
                                return;
                            }
                    )
                    .setPositiveButton(R.string.yes_cancel, (dialog, which) -> {
                        getSessionState().getPatientEventBus().removeStickyEvent(eventName);
                        // Confirming the cancel ends the whole flow through the master presenter
                        // with the QUIT state.
                        masterPresenter.handlePresenterComplete(PresenterFinishState.QUIT);
                    });


            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * On success, the sticky request is removed and its cached appointment is passed on. On
     * failure, the error is logged, a RetrofitError is also checked for expired authorization, and
     * a dialog offers to retry or to quit.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatedAppointment(UpdateScheduledVideoVisitRequest request) {
        if (request.isSuccessful()) {
            getSessionState().getPatientEventBus().removeStickyEvent(request);
            virtualAppointmentUpdatedSuccessful(request.getCache());
        } else {
            RetrofitErrorHandler.logError(request);
            if (request.getFailure() instanceof RetrofitError) {
                RetrofitErrorHandler.checkErrorForExpiredAuthorization((RetrofitError) request.getFailure());
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.warning)
                    .setMessage(R.string.err_vv_failinfo)
                    .setCancelable(false)
                    .setNegativeButton(R.string.no, (dialog, which) -> {
                                getSessionState().getPatientEventBus().removeStickyEvent(request);
                                // Declining the retry clears the failed result and ends the flow
                                // with QUIT.
                                masterPresenter.handlePresenterComplete(PresenterFinishState.QUIT);
                            }
                    )
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        getSessionState().getPatientEventBus().removeStickyEvent(request);
                        // The same request object is reset to ready and resubmitted. The stale
                        // failed result is removed from the bus first, so only the new outcome can
                        // be delivered.
                        request.resetToReady();
                        SessionState.requestProcessor.acceptRequest(request);
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * The result is not returned here. It arrives later as a sticky
     * UpdateScheduledVideoVisitRequest on the patient event bus and is handled by
     * onUpdatedAppointment.
     */
    protected void updateVirtualAppointment(VirtualAppointment virtualAppointment) {
        SessionState.requestProcessor
                .acceptRequest(
                        UpdateScheduledVideoVisitRequest.create(
                                virtualAppointment,
                                getSessionState().getPatientEventBus()));
    }

    /**
     * Overrides must call super so that this presenter and the master presenter both keep the
     * updated appointment.
     */
    @CallSuper
    protected void virtualAppointmentUpdatedSuccessful(VirtualAppointment virtualAppointment) {
        this.virtualAppointment = virtualAppointment;
        this.masterPresenter.setVirtualAppointment(virtualAppointment);
    }

}
