/*
 * Runs the pre-visit checks for a scheduled video visit: first that push notifications are on for
 * this patient, then that camera and microphone permissions are granted. viewEstablished registers
 * the presenter on the patient event bus and starts the push check. The view calls enablePush,
 * which either sends the user to system settings (picked up again in onResume) or submits a
 * push-token registration whose result arrives in onEvent. Once push is on, doDevicePermissions
 * asks for both permissions, and its result comes back through onRequestPermissionsResult. On
 * success the presenter either quits (permissionCheckOnly) or moves the appointment into check-in
 * and reports FINISH to the master presenter.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.RegisterPushTokenRequest;
import com.lornevan.fmhmobile.library.utility.FMHExtensionsKt;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.home.populator.ActionCenterPopulator;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.videovisit.PermissionsPresenter;

import icepick.Icepick;
import icepick.State;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScheduledPermissionsPresenter extends BaseScheduledVideoVisitPresenter<PermissionsView> implements PermissionsView.PermissionPresenter
{
    /**
     * Step markers for the state field: only STATE_PUSH_CK makes viewEstablished start a check, so
     * a presenter restored at STATE_PERMISSIONS_CK does not repeat the push check.
     */
    private static final byte STATE_PUSH_CK = 0;
    private static final byte STATE_PERMISSIONS_CK = 1;

    @State
    byte state = STATE_PUSH_CK;
    @State
    boolean permissionCheckOnly;

    /**
     * Not saved in the Bundle; it is set before the user leaves for settings and cleared on the
     * next onResume.
     */
    private boolean isReturningFromSettings = false;

    public ScheduledPermissionsPresenter(BaseActivity activity, ScheduledVideoVisitPresenter master,
                                         VirtualAppointment virtualAppointment, boolean permissionCheckOnly)
    {
        super(activity, master, virtualAppointment);
        // Starts with no spinner; enablePush shows one while the push-token request runs, and
        // onEvent hides it.
        activity.showProgressBar(false);

        this.permissionCheckOnly = permissionCheckOnly;
    }

    private void devicePermissionsGranted()
    {
        // A check-only run ends with QUIT instead of touching the appointment.
        if (permissionCheckOnly)
            masterPresenter.handlePresenterComplete(PresenterFinishState.QUIT);
        else
            updateVirtualAppointment(virtualAppointment);
    }

    private void doDevicePermissions()
    {
        // Set before any dialog or system prompt, so a Bundle saved while one is showing restores
        // to this step.
        state = STATE_PERMISSIONS_CK;
        baseView.clearScreen();

        // Both permissions must already be granted to skip the prompt; if either is missing, both
        // are requested together.
        if(ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
        {
            devicePermissionsGranted();
        }
        else
        {
            // A rationale is due when the user has denied before without blocking future prompts,
            // so an explanation comes first and the request follows only after OK; the dialog
            // cannot be cancelled.
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA))
            {
                FMHAlertDialog.cast(new FMHAlertDialog.Builder(activity)
                        .setMessage(R.string.permission_for_videovisit)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok,
                                (DialogInterface dialog, int which) ->
                                {
                                    dialog.dismiss();
                                    // The same request code is checked in
                                    // onRequestPermissionsResult.
                                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 9003);
                                }))
                        .showDialog(activity.getSupportFragmentManager());
            }
            else
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 9003);
        }
    }

    private void doPushCheck()
    {
        state = STATE_PUSH_CK;

        PreferencesFacade prefs = PreferencesFacade.getInstance();
        // True when push is registered to this patient's ID rather than to another account on the
        // device.
        boolean registeredAccount = prefs.isRegisteredAccount(getSessionState().getOwnerPatientDataStore().getPatientId().toString());
        // Push counts as on only when both the app preference and the OS allow it.
        boolean pushEnabledOnCurrentAccount = prefs.isPushEnabled() && PermissionsPresenter.isPushEnabledOnOS();

        // Example: push off, this patient not registered, another user registered gives
        // otherUserPush; push off in any other case gives the nag; push on but registered to
        // someone else also gives otherUserPush.
        if (!pushEnabledOnCurrentAccount)
        {
            if (!registeredAccount && prefs.hasRegisteredUser())
            {
                baseView.otherUserPush();
                return;
            }

            baseView.showPushNag(PermissionsPresenter.isNotificationChannelEnabled());
        }
        else if (registeredAccount)
            doDevicePermissions();
        else
            baseView.otherUserPush();
    }

    private void permissionForeverDenied(String permission)
    {
        final int textId;
        // Any permission other than RECORD_AUDIO gets the camera text.
        switch (permission)
        {
            case Manifest.permission.RECORD_AUDIO:
                textId = R.string.permission_denied_microphone;
                break;
            default:
                textId = R.string.permission_denied_camera;
                break;
        }

        // The only button ends the flow with QUIT, since the system will no longer prompt.
        FMHAlertDialog.cast(new FMHAlertDialog.Builder(activity)
                .setMessage(textId)
                .setPositiveButton(R.string.ok, (dialog, which) -> masterPresenter.handlePresenterComplete(PresenterFinishState.QUIT)))
                .showDialog(activity.getSupportFragmentManager());
    }

    @Override
    public PermissionsView establishView(Bundle savedInstanceState)
    {
        // Restored before the view exists, so viewEstablished sees the saved step.
        if (savedInstanceState != null)
            Icepick.restoreInstanceState(this, savedInstanceState);

        return new PermissionsView(activity);
    }

    @Override
    public void viewEstablished(PermissionsView view)
    {
        super.viewEstablished(view);

        view.setPresenter(this);

        // viewEstablished can run again after saveToBundle has unregistered; EventBus throws if a
        // subscriber registers twice.
        if (!getSessionState().getPatientEventBus().isRegistered(this))
        {
            getSessionState().getPatientEventBus().register(this);
        }

        // On a listed device only the notice is shown and no check starts.
        if (Util.isMisbehavingDevice())
            view.showNotSupportedText(activity.getString(R.string.vv_not_supported, activity.getString(R.string.vv_sched_not_supported_your_device)));
        else if (state == STATE_PUSH_CK)
            doPushCheck();
    }

    @Override
    public boolean displayMenuBack()
    {
        return true;
    }

    @Override
    public void enablePush()
    {
        // When app notifications are off, OK checks the OS again. If it now allows push, a set
        // preference leads to the permission step and an unset one repeats enablePush; otherwise
        // the user is sent to app settings and onResume picks up the flow.
        if (!NotificationManagerCompat.from(activity).areNotificationsEnabled())
        {
            FMHAlertDialog.cast(new FMHAlertDialog.Builder(activity)
                    .setTitle(R.string.allow_permissions)
                    .setMessage(R.string.warning_notifications_disabled_on_device)
                    .setNegativeButton(R.string.cancel, (dialog, which) -> masterPresenter.handlePresenterComplete(PresenterFinishState.QUIT))
                    .setPositiveButton(R.string.ok, (dialog, which) ->
                    {
                        if (PermissionsPresenter.isPushEnabledOnOS())
                        {
                            if (PreferencesFacade.getInstance().isPushEnabled())
                                doDevicePermissions();
                            else
                                enablePush();
                        }
                        else
                        {
                            isReturningFromSettings = true;

                            FMHExtensionsKt.launchAppSettings(activity);
                        }
                    }))
                    .showDialog(activity.getSupportFragmentManager());
        }
        else if (PermissionsPresenter.isNotificationChannelEnabled())
        {
            activity.showProgressBar(true);
            // The result is posted on the patient bus and handled in onEvent.
            SessionState.requestProcessor.acceptRequest(RegisterPushTokenRequest.class, getSessionState().getPatientEventBus());
        }
        else
            isReturningFromSettings = true;
    }

    @Override
    public void finish()
    {
        // Guards against a missing bus when the presenter is finished.
        if(getSessionState().getPatientEventBus() != null)
            getSessionState().getPatientEventBus().unregister(this);
    }

    @Override
    @StringRes
    public int getTitle()
    {
        return R.string.ad_video_visit;
    }

    @Override
    public boolean onBack()
    {
        masterPresenter.handlePresenterComplete(PresenterFinishState.QUIT);
        return true;
    }

    @Override
    public void onBackPressed()
    {
        masterPresenter.handlePresenterComplete(PresenterFinishState.QUIT);
    }

    /**
     * Runs on the main thread because it updates the UI and shows dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEvent(RegisterPushTokenRequest request)
    {
        activity.showProgressBar(false);
        if (request.isSuccessful())
        {
            ActionCenterPopulator.ResetActionCenterRequest.submit(getSessionState());
            // Clears the sticky result so a later registration on the bus does not receive it
            // again.
            getSessionState().getPatientEventBus().removeStickyEvent(request);

            PreferencesFacade.getInstance().turnPushOnForCurrentUser(getSessionState());
            doDevicePermissions();
        }
        else
        {
            // On failure, retrying resubmits the same request; declining closes the activity.
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, activity.getString(R.string.err_pushregistration_failed), tryAgain ->
            {
                if (tryAgain)
                    SessionState.requestProcessor.acceptRequest(RegisterPushTokenRequest.class, getSessionState().getPatientEventBus());
                else
                    activity.finish();
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        boolean requestGranted = false;

        // Any other request code leaves requestGranted false and shows the denied dialog; empty
        // results from a cancelled prompt do the same.
        if (requestCode == 9003)
        {
            // Example: [GRANTED, DENIED] with a rationale for camera sets true and then false, and
            // breaks to the denied dialog; a DENIED with no rationale (prompts blocked) shows the
            // forever-denied dialog and returns.
            for (int i = 0; i < grantResults.length; i++)
            {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    requestGranted = true;
                else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]))
                {
                    permissionForeverDenied(permissions[i]);
                    return;
                }
                else
                {
                    // denied but may still be asked again
                    requestGranted = false;
                    break;
                }
            }
        }

        if (!requestGranted)
        {
            // OK quits, and Allow runs doDevicePermissions again, which prompts or explains again.
            FMHAlertDialog.cast(new FMHAlertDialog.Builder(activity)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.vv_device_permissions_denied)
                    .setNegativeButton(R.string.ok, (dialog, which) -> masterPresenter.handlePresenterComplete(PresenterFinishState.QUIT))
                    .setPositiveButton(R.string.allow_permissions, (dialog, which) -> doDevicePermissions()))
                    .showDialog(activity.getSupportFragmentManager());
        }
        else
            devicePermissionsGranted();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The flag is consumed once. If the OS still blocks push, nothing happens and the current
        // screen stays.
        if (isReturningFromSettings)
        {
            isReturningFromSettings = false;

            if (PermissionsPresenter.isPushEnabledOnOS())
            {
                if (PreferencesFacade.getInstance().isPushEnabled())
                    doDevicePermissions();
                else
                    enablePush();
            }
        }
    }

    @Override
    public void saveToBundle(Bundle outState)
    {
        // Unregistered before saving, because the presenter may be recreated; viewEstablished
        // registers it again.
        getSessionState().getPatientEventBus().unregister(this);

        Icepick.saveInstanceState(this, outState);
    }

    @Override
    protected void updateVirtualAppointment(VirtualAppointment virtualAppointment)
    {
        // A session already ready or in progress skips the update and finishes. Any other status
        // is moved to checkingIn/audioVideoSettings and sent through the base update, whose
        // success callback finishes.
        switch (virtualAppointment.mvirtualAppointmentSession.mstatus)
        {
            case "ready":
            case "inprogress":
            case "inProgress":

                // continue checkin session
                masterPresenter.handlePresenterComplete(PresenterFinishState.FINISH);
                break;
            default:

                virtualAppointment.mvirtualAppointmentSession.mstatus = "checkingIn";
                virtualAppointment.mvirtualAppointmentSession.mcheckInStatus = "audioVideoSettings";

                super.updateVirtualAppointment(virtualAppointment);
                break;
        }
    }

    @Override
    protected void virtualAppointmentUpdatedSuccessful(VirtualAppointment virtualAppointment)
    {
        super.virtualAppointmentUpdatedSuccessful(virtualAppointment);

        // The master presenter is told to finish only after the base class has handled the updated
        // appointment.
        masterPresenter.handlePresenterComplete(PresenterFinishState.FINISH);
    }
}
