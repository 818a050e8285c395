/*
 * Fills SSOActivity's injected fields from four providers. injectMembers first sets the three
 * fields declared on BaseActivity through BaseActivity_MembersInjector, then SSOActivity's own
 * sessionState field. Both classes declare a SessionState field, which is why two SessionState
 * providers are held: the first feeds the base class field and the second feeds the subclass
 * field. Each injectMembers call asks every provider for a value through get().
 */
package com.lornevan.fmhmobile.library.activities;

import com.lornevan.fmhmobile.library.activities.base.BaseActivity_MembersInjector;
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
public final class SSOActivity_MembersInjector implements MembersInjector<SSOActivity> {
  private final Provider<SessionState> sessionStateProvider;

  private final Provider<FMHImageService> imageServiceProvider;

  private final Provider<FMHBroadcastReceiver> fmhBroadcastReceiverProvider;

  /**
   * Feeds SSOActivity.sessionState, separately from the BaseActivity field fed by
   * sessionStateProvider.
   */
  private final Provider<SessionState> sessionStateProvider2;

  public SSOActivity_MembersInjector(Provider<SessionState> sessionStateProvider,
      Provider<FMHImageService> imageServiceProvider,
      Provider<FMHBroadcastReceiver> fmhBroadcastReceiverProvider,
      Provider<SessionState> sessionStateProvider2) {
    this.sessionStateProvider = sessionStateProvider;
    this.imageServiceProvider = imageServiceProvider;
    this.fmhBroadcastReceiverProvider = fmhBroadcastReceiverProvider;
    this.sessionStateProvider2 = sessionStateProvider2;
  }

  /**
   * Static factory that passes the four providers straight to the constructor in the same order.
   */
  public static MembersInjector<SSOActivity> create(
      Provider<SessionState> sessionStateProvider, Provider<FMHImageService> imageServiceProvider,
      Provider<FMHBroadcastReceiver> fmhBroadcastReceiverProvider,
      Provider<SessionState> sessionStateProvider2) {
    return new SSOActivity_MembersInjector(sessionStateProvider, imageServiceProvider, fmhBroadcastReceiverProvider, sessionStateProvider2);
  }

  @Override
  public void injectMembers(SSOActivity instance) {
    // Base class fields are set first, then the subclass field on the last line.
    BaseActivity_MembersInjector.injectSessionState(instance, sessionStateProvider.get());
    BaseActivity_MembersInjector.injectImageService(instance, imageServiceProvider.get());
    BaseActivity_MembersInjector.injectFmhBroadcastReceiver(instance, fmhBroadcastReceiverProvider.get());
    injectSessionState(instance, sessionStateProvider2.get());
  }

  /**
   * The annotation names the field this method assigns.
   */
  @InjectedFieldSignature("com.lornevan.fmhmobile.library.activities.SSOActivity.sessionState")
  public static void injectSessionState(SSOActivity instance, SessionState sessionState) {
    instance.sessionState = sessionState;
  }
}
