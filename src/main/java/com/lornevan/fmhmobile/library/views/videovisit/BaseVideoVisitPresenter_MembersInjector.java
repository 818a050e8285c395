/*
 * Injects a BaseVideoVisitPresenter by taking a SessionState from the provider on each call and
 * passing it to the base presenter's injector helper, which sets the session-state field declared
 * for the base presenter.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseVideoVisitPresenter_MembersInjector implements MembersInjector<BaseVideoVisitPresenter> {
  private final Provider<SessionState> sessionStateProvider;

  public BaseVideoVisitPresenter_MembersInjector(Provider<SessionState> sessionStateProvider) {
    this.sessionStateProvider = sessionStateProvider;
  }

  public static MembersInjector<BaseVideoVisitPresenter> create(
      Provider<SessionState> sessionStateProvider) {
    return new BaseVideoVisitPresenter_MembersInjector(sessionStateProvider);}

  @Override
  public void injectMembers(BaseVideoVisitPresenter instance) {
    BasePresenter_MembersInjector.injectSessionState(instance, sessionStateProvider.get());  }
}
