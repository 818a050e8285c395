/*
 * Fills the sessionState and fmhIS fields of a BasePresenter from two providers. The constructor
 * and create only store the providers. injectMembers asks each provider for a value on every call
 * and writes session state first, then the image service. The static setters assign a value they
 * are handed directly, so they can also be used without providers.
 */
package com.lornevan.fmhmobile.library.views;

import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class BasePresenter_MembersInjector implements MembersInjector<BasePresenter> {
  private final Provider<SessionState> sessionStateProvider;

  private final Provider<FMHImageService> fmhISProvider;

  public BasePresenter_MembersInjector(Provider<SessionState> sessionStateProvider,
      Provider<FMHImageService> fmhISProvider) {
    this.sessionStateProvider = sessionStateProvider;
    this.fmhISProvider = fmhISProvider;
  }

  public static MembersInjector<BasePresenter> create(
      Provider<SessionState> sessionStateProvider, Provider<FMHImageService> fmhISProvider) {
    return new BasePresenter_MembersInjector(sessionStateProvider, fmhISProvider);
  }

  @Override
  public void injectMembers(BasePresenter instance) {
    // get() is called afresh on each injection; whether it returns a shared instance depends on
    // the provider.
    injectSessionState(instance, sessionStateProvider.get());
    injectFmhIS(instance, fmhISProvider.get());
  }

  /**
   * The annotation names the exact BasePresenter field this setter writes, so it must match that
   * field's name.
   */
  @InjectedFieldSignature("com.lornevan.fmhmobile.library.views.BasePresenter.sessionState")
  public static void injectSessionState(BasePresenter instance, SessionState sessionState) {
    instance.sessionState = sessionState;
  }

  @InjectedFieldSignature("com.lornevan.fmhmobile.library.views.BasePresenter.fmhIS")
  public static void injectFmhIS(BasePresenter instance, FMHImageService fmhIS) {
    instance.fmhIS = fmhIS;
  }
}
