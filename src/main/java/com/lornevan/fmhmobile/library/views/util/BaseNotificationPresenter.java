/*
 * Drives push-notification setup behind a dynamic view, reporting outcomes through the abstract
 * pushSuccessful and otherUserHasPush callbacks. Each time the view is established, doPushCheck
 * compares the stored push preference, the OS setting and which account registered push.
 * enablePush asks the user to allow OS notifications and may send them to app settings; otherwise
 * it submits RegisterPushTokenRequest on the patient event bus, and the result arrives in onEvent
 * on the main thread. isReturningFromSettings connects a trip to settings with the re-check in
 * onResume.
 */
package com.lornevan.fmhmobile.library.views.util;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.RegisterPushTokenRequest;
import com.lornevan.fmhmobile.library.utility.FMHExtensionsKt;
import com.lornevan.fmhmobile.library.views.home.populator.ActionCenterPopulator;
import com.lornevan.fmhmobile.library.views.videovisit.PermissionsPresenter;

import icepick.Icepick;
import icepick.State;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseNotificationPresenter<T> extends DynamicViewActivity.DynamicPresenter<T> {

  /**
   * Codes held in the byte state field; IDLE means no check has started yet.
   */
  private static final byte IDLE = -1;
  private static final byte STATE_PUSH_CK = 0;
  private static final byte STATE_PERMISSIONS_CK = 1;

  /**
   * Set whenever the user may change settings outside the app, so onResume re-checks exactly once;
   * it is not written to the bundle.
   */
  private boolean isReturningFromSettings = false;

  /**
   * Persisted across instance-state saves through Icepick in saveToBundle.
   */
  @State
  byte state = IDLE;

  public BaseNotificationPresenter(final com.lornevan.fmhmobile.library.activities.base.BaseActivity activity, boolean showToolbar) {
    super(activity);
    activity.showProgressBar(false);
  }

  @Override
  public void viewEstablished(final T view) {
    super.viewEstablished(view);
    // The push check runs again each time a view is attached.
    doPushCheck();
  }

  protected void doPushCheck() {
    state = STATE_PUSH_CK;
    final PreferencesFacade prefsFacade = PreferencesFacade.getInstance();
    // isOwner is true when the registered account in preferences matches the session owner's
    // patient id.
    final boolean isOwner = prefsFacade.isRegisteredAccount(getSessionState().getOwnerPatientDataStore().getPatientId().toString());
    boolean enabled = prefsFacade.isPushEnabled() && PermissionsPresenter.isPushEnabledOnOS();

    // Four cases: push off and owner calls nothing; push off, not owner, with some user registered
    // calls otherUserHasPush; push on and owner calls pushSuccessful; push on and not owner calls
    // otherUserHasPush.
    if (!enabled) {
      if (!isOwner && prefsFacade.hasRegisteredUser())
        otherUserHasPush();
    } else {
      if (isOwner)
        pushSuccessful();
      else
        otherUserHasPush();
    }
  }

  public void enablePush() {
    // While the OS blocks notifications, only the dialog is shown and no token request is sent.
    if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
      FMHAlertDialog.cast(new FMHAlertDialog.Builder(activity)
          .setTitle(R.string.allow_permissions)
          .setMessage(R.string.warning_notifications_disabled_on_device)
          .setNegativeButton(R.string.cancel, (dialog, which) -> ignoredNotificationRetry())
          .setPositiveButton(R.string.ok, (dialog, which) -> {
            // On OK the OS setting is checked again; if the preference is still off, enablePush
            // repeats, either showing the dialog again or going on to registration.
            if (PermissionsPresenter.isPushEnabledOnOS()) {
              if (PreferencesFacade.getInstance().isPushEnabled()) {
                pushSuccessful();
              } else {
                //user enabled push for the OS, try enabling push again (FM ui toggle)
                enablePush();
              }
            } else {
              // The flag is set before leaving for settings so that onResume re-checks when the
              // user comes back.
              isReturningFromSettings = true;
              FMHExtensionsKt.launchAppSettings(activity);
            }
          }))
          .showDialog(activity.getSupportFragmentManager());
      return;
    }

    // Even with notifications allowed, a disabled channel only sets the flag, with no dialog, and
    // the re-check waits for onResume.
    if (PermissionsPresenter.isNotificationChannelEnabled()) {
      activity.showProgressBar(true);
      SessionState.requestProcessor.acceptRequest(RegisterPushTokenRequest.class, getSessionState().getPatientEventBus());
    }
    else {
      isReturningFromSettings = true;
    }
  }

  public abstract void ignoredNotificationRetry();

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(RegisterPushTokenRequest request) {
    activity.showProgressBar(false);

    // On success the action center is reset and the sticky event is removed so it is not delivered
    // again, then push is turned on for the current user.
    if (request.isSuccessful()) {
      ActionCenterPopulator.ResetActionCenterRequest.submit(getSessionState());
      getSessionState().getPatientEventBus().removeStickyEvent(request);

      PreferencesFacade.getInstance().turnPushOnForCurrentUser(getSessionState());
      pushSuccessful();
    } else {
      // On failure the user gets a retry prompt: retrying resubmits the same request type, and
      // declining finishes the activity.
      RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, activity.getString(R.string.err_pushregistration_failed), (didRetry) -> {
            if (didRetry) {
              SessionState.requestProcessor.acceptRequest(RegisterPushTokenRequest.class, getSessionState().getPatientEventBus());
            } else {
              activity.finish();
            }
          });
    }
  }

  public abstract void pushSuccessful();

  public abstract void otherUserHasPush();

  /**
   * Lets the user know if they can even send push notifications.
   */
  public abstract void pushAvailable();

  @Override
  public void saveToBundle(Bundle outState) {
    // Unregistering before the save keeps later registration results from reaching this presenter.
    getSessionState().getPatientEventBus().unregister(this);
    Icepick.saveInstanceState(this, outState);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (isReturningFromSettings) {
      // The flag is cleared first so each trip to settings gives one re-check; if the OS still
      // blocks push, nothing is called.
      isReturningFromSettings = false;
      if (PermissionsPresenter.isPushEnabledOnOS()) {
        if (PreferencesFacade.getInstance().isPushEnabled()) {
          pushSuccessful();
        } else {
          //user enabled push for the OS, try enabling push again (FM ui toggle)
          enablePush();
        }
      }
    }
  }
}
