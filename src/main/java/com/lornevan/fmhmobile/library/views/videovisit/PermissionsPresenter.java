/*
 * Runs the readiness step of a video visit as a small state machine held in the state byte. It
 * first waits for the list of supporting organizations, then makes sure push notifications work
 * for this account, and then hands off to the device permissions check. The constructor clears any
 * old visit status and outstanding visit. It then either requests organizations or, when restored
 * from a bundle, resumes at the saved stage. Results arrive through the session's event bus, and
 * enablePush, onResume and the trip to system settings loop back into the push check until push is
 * on.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.RegisterPushTokenRequest;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.videovisit.requests.FetchSupportingVideoVisitOrgDetailsRequest;
import com.lornevan.fmhmobile.library.views.videovisit.requests.GetVideoVisitOrgsRequest;
import com.lornevan.fmhmobile.library.views.videovisit.requests.SingleCheckVideoVisitStatus;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitStepProcessor;

import icepick.Icepick;
import icepick.State;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PermissionsPresenter extends BaseVideoVisitPresenter {

    /**
     * The stages are compared by order. State only moves forward through doPushCheck and
     * doDevicePermissions, and onEventOrgsRetrieved ignores results once state is above
     * STATE_ORG_CK.
     */
    private static final byte STATE_ORG_CK = 0;
    private static final byte STATE_PUSH_CK = 1;
    private static final byte STATE_PERMISSIONS_CK = 2;

    private static GetVideoVisitOrgsRequest getVideoVisitOrgsRequest;
    private PermissionsViewAdapter viewAdapter;
    /**
     * Set when the user is sent to system settings, or when the channel is found off, so that the
     * next onResume checks push again. It is not saved, so a recreated presenter starts with
     * false.
     */
    private boolean isReturningFromSettings = false;

    /**
     * Saved and restored through Icepick. A fresh presenter starts at STATE_ORG_CK.
     */
    @State byte state = STATE_ORG_CK;

    public PermissionsPresenter(View view, VideoVisitStepProcessor videoVisitStepProcessor, Bundle bundle) {
        super(view.getContext(), videoVisitStepProcessor);

        // drop the old status result so stale data isn't considered
        getSessionState().getPatientEventBus().removeStickyEvent(SingleCheckVideoVisitStatus.class);

        // and clear any outstanding visit
        getSessionState().getPatientData().clearOutstandingVideoVisit();

        viewAdapter = new PermissionsViewAdapter(view);
        viewAdapter.setPresenter(this);
        // A null bundle means a fresh start, so organizations are fetched. A restored presenter
        // keeps its saved stage and does not fetch them again.
        if (bundle == null) {
            // we have to wait for organizations, so keep track of that and send request
            videoVisitStepProcessor.showProgressBar(true);
            SessionState.requestProcessor.acceptRequest(FetchSupportingVideoVisitOrgDetailsRequest.class, getSessionState().getPatientDataStore());
        } else {
            Icepick.restoreInstanceState(this, bundle);
            // A restored push stage reruns the push check to redraw its screen. A restored
            // STATE_ORG_CK waits for a sticky organizations result to be delivered when it
            // registers below.
            if (state == STATE_PUSH_CK) {
                doPushCheck();
            }
        }
        // A presenter restored at STATE_PERMISSIONS_CK does not register, which matches
        // doDevicePermissions unregistering when it enters that stage.
        if (state != STATE_PERMISSIONS_CK) {
            getSessionState().register(this);
        }
    }

    /**
     * The channel must already exist, because its importance is read directly from the lookup.
     * IMPORTANCE_NONE means the user has blocked the channel.
     */
    public static boolean isNotificationChannelEnabled() {
        NotificationManager notificationManager = (NotificationManager) BaseApplication.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = notificationManager.getNotificationChannel("com.calrolix.fmhmobile.notification.normal");
        return channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    /**
     * Push counts as enabled on the OS only when app-wide notifications are on and the channel is
     * not blocked. If either is off, this returns false.
     */
    public static boolean isPushEnabledOnOS() {
        return NotificationManagerCompat.from(BaseApplication.getContext()).areNotificationsEnabled() && isNotificationChannelEnabled();
    }

    ///////////////////////////////////////////////////////////////////
    //
    //  Methods
    //
    ///////////////////////////////////////////////////////////////////

    protected void doDevicePermissions() {
        videoVisitStepProcessor.showProgressBar(false);
        // This is the final stage. Event delivery stops here, and onResume and the constructor
        // both check for this value.
        state = STATE_PERMISSIONS_CK;
        getSessionState().unregister(this);

        // The nag text and button listener are cleared, so no push prompt stays active while the
        // permission check runs.
        viewAdapter.clearScreen();
        videoVisitStepProcessor.setActivityTitle(context.getString(R.string.title_video_visit));
        videoVisitStepProcessor.doPermissionsCheck();
    }

    protected void doPushCheck() {
        //can't push if the google play version is bad
        if (!Util.checkGooglePlayVersion((Activity) context)) {
            return;
        }
        state = STATE_PUSH_CK;

        PreferencesFacade prefs = PreferencesFacade.getInstance();

        // Registration is checked against the owner patient's id. Push counts as on only when both
        // the app preference and the OS settings allow it.
        boolean registeredAccount = prefs.isRegisteredAccount(getSessionState().getOwnerPatientDataStore().getPatientId().toString());
        boolean userPushEnabled = prefs.isPushEnabled() && isPushEnabledOnOS();
        // There are four outcomes. If push is off and the device is free or already ours, the nag
        // is shown. If push is off but another user is registered, or push is on but not for this
        // account, the reserved message is shown. If push is on for this account, the flow goes
        // straight to device permissions. For example, push enabled with registeredAccount false
        // shows otherUserPush.
        if (!userPushEnabled) {
            if (registeredAccount || !prefs.hasRegisteredUser()) {
                videoVisitStepProcessor.setActivityTitle(context.getString(R.string.vv_permission_title));
                viewAdapter.showPushNag(isNotificationChannelEnabled());
            } else {
                // push on this device is reserved for another user
                viewAdapter.otherUserPush();
            }
        } else {
            if (registeredAccount) {
                // push is enabled for our account; go right to device permissions
                doDevicePermissions();
            } else {
                // someone else has enabled push on this device for themselves
                viewAdapter.otherUserPush();
            }
        }
    }

    ///////////////////////////////////////////////////////////////////
    //
    //  Listeners
    //
    ///////////////////////////////////////////////////////////////////

    public void enablePush() {
        // If app-wide notifications are off, the user is sent to settings. If they are on and the
        // channel is enabled, the push token is registered. If they are on but the channel is off,
        // only the settings-return flag is set, and the nag stays on screen.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            FMHAlertDialog.cast(new FMHAlertDialog.Builder(context)
                    .setTitle(R.string.allow_permissions)
                    .setMessage(R.string.warning_notifications_disabled_on_device)
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        videoVisitStepProcessor.doBackPressed();
                    })
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        // OK checks again first. If notifications are now on, it either proceeds
                        // or reruns enablePush so the token gets registered. Otherwise it opens
                        // this app's page in system settings and sets the return flag.
                        if (isPushEnabledOnOS()) {
                            if (PreferencesFacade.getInstance().isPushEnabled()) {
                                doDevicePermissions();
                            } else {
                                enablePush();
                            }
                        } else {
                            isReturningFromSettings = true;
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", BaseApplication.getApp().getPackageName(), null));

                            // NEW_TASK starts the settings page in its own task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ((Activity) videoVisitStepProcessor).startActivity(intent);
                        }
                    })).showDialog(videoVisitStepProcessor.getFramentManager());
        } else if (isNotificationChannelEnabled()) {
            videoVisitStepProcessor.showProgressBar(true);
            // The result arrives in onEventMainThread, which hides the spinner shown here.
            SessionState.requestProcessor.acceptRequest(RegisterPushTokenRequest.class, getSessionState().getPatientEventBus());
        } else {
            isReturningFromSettings = true;
        }
    }

    ///////////////////////////////////////////////////////////////////
    //
    //  Override Methods
    //
    ///////////////////////////////////////////////////////////////////

    @Override
    public void finish() {
        finishWithError(false);
    }

    @Override
    protected void finishWithError(boolean withError) {
        getVideoVisitOrgsRequest = null;
        getSessionState().unregister(this);
        // Finishing always backs out of the step as well as unregistering. This is why the
        // continue button on the no-organizations screen, which calls finish, leaves the step.
        videoVisitStepProcessor.doBackPressed();
    }

    @Override
    public void onBackPressed() {
        videoVisitStepProcessor.doBackPressed();
    }

    ///////////////////////////////////////////////////////////////////
    //
    //  EventBus events
    //
    ///////////////////////////////////////////////////////////////////

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final RegisterPushTokenRequest response) {
        videoVisitStepProcessor.showProgressBar(false);
        if (response.isSuccessful()) {
            // The sticky response is removed so this success is not replayed to a later sticky
            // subscriber.
            getSessionState().getPatientEventBus().removeStickyEvent(response);
            // The push preference is updated for the current user before the flow advances to the
            // final stage.
            PreferencesFacade.getInstance().turnPushOnForCurrentUser(getSessionState());
            doDevicePermissions();
        } else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt((Activity) viewAdapter.getContext(), response, viewAdapter.getContext().getString(R.string.err_pushregistration_failed), new RetrofitErrorHandler.RetryCallback() {
                @Override
                public void doRetry(boolean schedule) {
                    // A retry sends the token registration again; declining backs out of the step.
                    if (schedule) {
                        SessionState.requestProcessor.acceptRequest(RegisterPushTokenRequest.class, getSessionState().getPatientEventBus());
                    } else {
                        videoVisitStepProcessor.doBackPressed();
                    }
                }
            });
        }
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, so a sticky result delivered during
     * register runs after the constructor returns. The state check below discards a replayed
     * result once the push check has begun.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventOrgsRetrieved(FetchSupportingVideoVisitOrgDetailsRequest request) {
        // ignore once past the org check
        if (state > STATE_ORG_CK) {
            return;
        }
        videoVisitStepProcessor.showProgressBar(false);
        if (request.isSuccessful()) {
            // success
            state = STATE_ORG_CK;

            // restore the title, in case it's changed
            videoVisitStepProcessor.setActivityTitle(context.getString(R.string.title_video_visit));

            // consume the sticky result
            getSessionState().getPatientEventBus().removeStickyEvent(FetchSupportingVideoVisitOrgDetailsRequest.class);

            // A null or empty organization list ends the step with the no-organizations message
            // and a continue button. Any organization moves the flow on to the push check.
            if (request.getCache() == null || request.getCache().isEmpty()) {
                viewAdapter.noOrgsAvailable();
            } else {
                doPushCheck();
            }
        } else {
            // failure
            RetrofitErrorHandler.handleErrorWithRetryPrompt((Activity) viewAdapter.getContext(), request, R.string.err_vv_failorg, new RetrofitErrorHandler.RetryCallback() {
                @Override
                public void doRetry(boolean schedule) {
                    // Declining a retry leaves the screen as it is, with the spinner already
                    // hidden.
                    if (schedule) {
                        videoVisitStepProcessor.showProgressBar(true);
                        SessionState.requestProcessor.acceptRequest(FetchSupportingVideoVisitOrgDetailsRequest.class, getSessionState().getPatientDataStore());
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        // The base class onResume is skipped in the final stage.
        if (state != STATE_PERMISSIONS_CK) {
            super.onResume();
        }
        // Returning from settings checks push once. Enabled on the OS and in preferences goes to
        // device permissions, enabled on the OS only reruns enablePush, and still disabled leaves
        // the nag up for another tap.
        if (isReturningFromSettings) {
            isReturningFromSettings = false;
            if (isPushEnabledOnOS()) {
                if (PreferencesFacade.getInstance().isPushEnabled()) {
                    doDevicePermissions();
                } else {
                    enablePush();
                }
            }
        }
    }

    @Override
    public void receiveActivityResult(int requestCode, int resultCode, Intent data) {
        super.receiveActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void saveToBundle(Bundle out) {
        // Detaches from session events before Icepick writes the state byte, which the constructor
        // reads back when a bundle is passed.
        getSessionState().unregister(this);

        Icepick.saveInstanceState(this, out);
    }
}
