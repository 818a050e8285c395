/*
 * Implements Dagger's MembersInjector for WaitingRoomPresenter. It holds three providers and, on
 * injectMembers, takes one instance from each: the session state and image service go through
 * BasePresenter's injector, and the short polling timer is assigned straight to the presenter's
 * field.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.polling.BasePollingTimer;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;
import com.lornevan.fmhmobile.library.views.BasePresenter_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Named;
import javax.inject.Provider;

@QualifierMetadata({"javax.inject.Named"})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WaitingRoomPresenter_MembersInjector implements MembersInjector<WaitingRoomPresenter> {
  // Each provider is asked for a fresh value on every injectMembers call; what it returns depends
  // on its binding.
  private final Provider<SessionState> sessionStateProvider;

  private final Provider<FMHImageService> fmhISProvider;

  private final Provider<BasePollingTimer> pollingTimerProvider;

  public WaitingRoomPresenter_MembersInjector(Provider<SessionState> sessionStateProvider,
      Provider<FMHImageService> fmhISProvider, Provider<BasePollingTimer> pollingTimerProvider) {
    this.sessionStateProvider = sessionStateProvider;
    this.fmhISProvider = fmhISProvider;
    this.pollingTimerProvider = pollingTimerProvider;
  }

  public static MembersInjector<WaitingRoomPresenter> create(
      Provider<SessionState> sessionStateProvider, Provider<FMHImageService> fmhISProvider,
      Provider<BasePollingTimer> pollingTimerProvider) {
    return new WaitingRoomPresenter_MembersInjector(sessionStateProvider, fmhISProvider, pollingTimerProvider);
  }

  @Override
  public void injectMembers(WaitingRoomPresenter instance) {
    // Base presenter fields are filled first, then the field declared on WaitingRoomPresenter
    // itself.
    BasePresenter_MembersInjector.injectSessionState(instance, sessionStateProvider.get());
    BasePresenter_MembersInjector.injectFmhIS(instance, fmhISProvider.get());
    injectPollingTimer(instance, pollingTimerProvider.get());
  }

  @Named("shortPollingTimer")
  @InjectedFieldSignature("com.lornevan.fmhmobile.library.views.videovisit.WaitingRoomPresenter.pollingTimer")
  public static void injectPollingTimer(WaitingRoomPresenter instance,
      BasePollingTimer pollingTimer) {
    // Direct assignment works because pollingTimer is package-private and this class is in the
    // same package.
    instance.pollingTimer = pollingTimer;
  }
}
