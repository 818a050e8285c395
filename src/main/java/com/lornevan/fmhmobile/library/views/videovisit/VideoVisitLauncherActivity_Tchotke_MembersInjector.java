/*
 * Fills the three injected fields of VideoVisitLauncherActivity.Tchotke from providers handed in
 * at construction. injectMembers asks each provider for a value on every call and passes it to a
 * static setter in a fixed order: event bus, lifecycle callbacks listener, broadcast receiver. The
 * static setters each write one field and can be called on their own. Whether a call yields a
 * shared or a fresh object depends on the scope behind each provider.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.app.Application;

import com.lornevan.fmhmobile.library.notification.FMHBroadcastReceiver;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

@DaggerGenerated
@QualifierMetadata
public final class VideoVisitLauncherActivity_Tchotke_MembersInjector implements MembersInjector<VideoVisitLauncherActivity.Tchotke> {
  /**
   * Providers are kept rather than their values, so nothing is fetched until injectMembers runs.
   */
  private final Provider<EventBus> broadcastReceiverBusProvider;

  private final Provider<Application.ActivityLifecycleCallbacks> activityListenerProvider;

  private final Provider<FMHBroadcastReceiver> broadcastReceiverProvider;

  public VideoVisitLauncherActivity_Tchotke_MembersInjector(
      Provider<EventBus> broadcastReceiverBusProvider,
      Provider<Application.ActivityLifecycleCallbacks> activityListenerProvider,
      Provider<FMHBroadcastReceiver> broadcastReceiverProvider) {
    this.broadcastReceiverBusProvider = broadcastReceiverBusProvider;
    this.activityListenerProvider = activityListenerProvider;
    this.broadcastReceiverProvider = broadcastReceiverProvider;
  }

  /**
   * Factory that does the same as the constructor, taking the providers in the same order.
   */
  public static MembersInjector<VideoVisitLauncherActivity.Tchotke> create(
      Provider<EventBus> broadcastReceiverBusProvider,
      Provider<Application.ActivityLifecycleCallbacks> activityListenerProvider,
      Provider<FMHBroadcastReceiver> broadcastReceiverProvider) {
    return new VideoVisitLauncherActivity_Tchotke_MembersInjector(
        broadcastReceiverBusProvider, activityListenerProvider, broadcastReceiverProvider);
  }

  @Override
  public void injectMembers(VideoVisitLauncherActivity.Tchotke instance) {
    // Each get() is resolved at injection time. Two Tchotke instances only see the same objects if
    // the provider returns a shared instance.
    injectBroadcastReceiverBus(instance, broadcastReceiverBusProvider.get());
    injectActivityListener(instance, activityListenerProvider.get());
    injectBroadcastReceiver(instance, broadcastReceiverProvider.get());
  }

  /**
   * The annotation records the fully qualified field this setter writes. The setter assigns the
   * value as given, with no null check.
   */
  @InjectedFieldSignature("com.lornevan.fmhmobile.library.views.videovisit.VideoVisitLauncherActivity.Tchotke.activityListener")
  public static void injectActivityListener(VideoVisitLauncherActivity.Tchotke instance,
      Application.ActivityLifecycleCallbacks activityListener) {
    instance.activityListener = activityListener;
  }

  @InjectedFieldSignature("com.lornevan.fmhmobile.library.views.videovisit.VideoVisitLauncherActivity.Tchotke.broadcastReceiver")
  public static void injectBroadcastReceiver(VideoVisitLauncherActivity.Tchotke instance,
      FMHBroadcastReceiver broadcastReceiver) {
    instance.broadcastReceiver = broadcastReceiver;
  }

  @InjectedFieldSignature("com.lornevan.fmhmobile.library.views.videovisit.VideoVisitLauncherActivity.Tchotke.broadcastReceiverBus")
  public static void injectBroadcastReceiverBus(VideoVisitLauncherActivity.Tchotke instance, EventBus broadcastReceiverBus) {
    instance.broadcastReceiverBus = broadcastReceiverBus;
  }
}
