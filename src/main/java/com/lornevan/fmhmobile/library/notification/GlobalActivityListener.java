/*
 * Follows every activity's lifecycle to track the current activity and a background flag, and
 * switches FMHBroadcastReceiver between its modes. The constructor registers that receiver for the
 * "apn_GCM" action and joins the default EventBus. Resuming a BaseActivity that has a session,
 * other than VideoVisitLauncherActivity, enables it. Stopping the tracked activity leaves it
 * signed in but parking pushes, and resuming LoginSelectorActivity signs it out. A launch intent
 * flagged is_VirtualVisit is cached at create or start and replayed once on the next qualifying
 * resume.
 */
package com.lornevan.fmhmobile.library.notification;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.lornevan.fmhmobile.event.AutomaticLogoutEvent;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.activities.LoginSelectorActivity;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.service.FMHNotificationListenerService;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.videovisit.VideoVisitLauncherActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GlobalActivityListener implements Application.ActivityLifecycleCallbacks {

  public static final String TAG = "GAL";

  FMHBroadcastReceiver visibleBroadcastReceiver;
  private boolean background = true;
  Activity currentActivity;
  Application app;
  /**
   * Launch intent flagged is_VirtualVisit, held until a session activity resumes.
   */
  private Intent cachedVVIntent;


  public GlobalActivityListener(Application baseApp, FMHBroadcastReceiver receiver) {
    app = baseApp;
    IntentFilter filter = new IntentFilter("apn_GCM");
    // Priority 1000 puts this receiver ahead of lower-priority ones on an ordered broadcast, so
    // its abortBroadcast calls can withhold a push from them.
    filter.setPriority(1000);
    visibleBroadcastReceiver = receiver;
    // From API 33 the export flag can be passed; RECEIVER_NOT_EXPORTED keeps other apps from
    // delivering this action.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      BaseApplication.getApp().registerReceiver(visibleBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      BaseApplication.getApp().registerReceiver(visibleBroadcastReceiver, filter);
    }
    // Joined for AutomaticLogoutEvent and never left here.
    EventBus.getDefault().register(this);
  }

  public Activity getCurrentActivity() {
    return currentActivity;
  }

  public boolean isInBackground() {
    return background;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {
    currentActivity = activity;
    Bundle extras = currentActivity.getIntent().getExtras();
    if (extras != null && extras.getBoolean("is_VirtualVisit", false)) {
      cachedVVIntent = currentActivity.getIntent();
    }
  }

  @Override
  public void onActivityStarted(Activity activity) {
    currentActivity = activity;
    Bundle extras = currentActivity.getIntent().getExtras();
    if (extras != null && extras.getBoolean("is_VirtualVisit", false)) {
      cachedVVIntent = currentActivity.getIntent();
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
    currentActivity = activity;
    // Other activities leave background true, so an automatic logout can still act while they
    // show.
    if (activity instanceof BaseActivity && ((BaseActivity) activity).getSessionState() != null && !(activity instanceof VideoVisitLauncherActivity)) {
      background = false;
      visibleBroadcastReceiver.enableReceiver(true, true, (BaseActivity) currentActivity);
      if (cachedVVIntent != null) {
        // The cached bundle is rebroadcast, then cleared so it is sent only once.
        FMHNotificationListenerService.broadcastPush(activity, cachedVVIntent.getBundleExtra("bundle_launch_bundle"), false);
        cachedVVIntent = null;
      }
    } else if (activity instanceof LoginSelectorActivity) {
      visibleBroadcastReceiver.enableReceiver(false, false, null);
    }
  }

  @Subscribe
  public void onEvent(AutomaticLogoutEvent e) {
    if (background && currentActivity != null && SessionState.getInstance() != null) {
      BaseActivity.logout(currentActivity, false);
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {
    background = true;
  }

  @Override
  public void onActivityStopped(Activity activity) {
    // When A opens B, B starts and resumes before A stops, so A's stop no longer matches
    // currentActivity and leaves the receiver enabled.
    if (currentActivity == activity) {
      visibleBroadcastReceiver.enableReceiver(true, false, null);
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

  }

  @Override
  public void onActivityDestroyed(Activity activity) {

  }
}
