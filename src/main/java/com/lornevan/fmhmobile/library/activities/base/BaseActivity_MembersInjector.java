/*
 * Fills the three injectable fields of a BaseActivity (session state, image service and broadcast
 * receiver) from providers given at construction. injectMembers asks each provider for one value,
 * in a fixed order, and hands each value to a static setter that writes the field directly. The
 * static setters can also be called alone to set a single field. Nothing is cached here, so
 * whether each call yields a new object or a shared one depends on the provider.
 */
package com.lornevan.fmhmobile.library.activities.base;

import com.lornevan.fmhmobile.library.notification.FMHBroadcastReceiver;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * Held for the injector's lifetime; get() is called again on every injectMembers call.
   */
  private final Provider<SessionState> sessionStateProvider;

  private final Provider<FMHImageService> imageServiceProvider;

  private final Provider<FMHBroadcastReceiver> fmhBroadcastReceiverProvider;

  public BaseActivity_MembersInjector(Provider<SessionState> sessionStateProvider,
      Provider<FMHImageService> imageServiceProvider,
      Provider<FMHBroadcastReceiver> fmhBroadcastReceiverProvider) {
    this.sessionStateProvider = sessionStateProvider;
    this.imageServiceProvider = imageServiceProvider;
    this.fmhBroadcastReceiverProvider = fmhBroadcastReceiverProvider;
  }

  /**
   * Same as calling the constructor, but the result is typed as the MembersInjector<BaseActivity>
   * interface.
   */
  public static MembersInjector<BaseActivity> create(
      Provider<SessionState> sessionStateProvider,
      Provider<FMHImageService> imageServiceProvider,
      Provider<FMHBroadcastReceiver> fmhBroadcastReceiverProvider) {
    return new BaseActivity_MembersInjector(sessionStateProvider, imageServiceProvider, fmhBroadcastReceiverProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectSessionState(instance, sessionStateProvider.get());
    injectImageService(instance, imageServiceProvider.get());
    injectFmhBroadcastReceiver(instance, fmhBroadcastReceiverProvider.get());
  }

  @InjectedFieldSignature("com.lornevan.fmhmobile.library.activities.base.BaseActivity.sessionState")
  public static void injectSessionState(BaseActivity instance, SessionState sessionState) {
    instance.sessionState = sessionState;
  }

  @InjectedFieldSignature("com.lornevan.fmhmobile.library.activities.base.BaseActivity.imageService")
  public static void injectImageService(BaseActivity instance, FMHImageService imageService) {
    instance.imageService = imageService;
  }

  @InjectedFieldSignature("com.lornevan.fmhmobile.library.activities.base.BaseActivity.fmhBroadcastReceiver")
  public static void injectFmhBroadcastReceiver(BaseActivity instance,
      FMHBroadcastReceiver fmhBroadcastReceiver) {
    instance.fmhBroadcastReceiver = fmhBroadcastReceiver;
  }
}
