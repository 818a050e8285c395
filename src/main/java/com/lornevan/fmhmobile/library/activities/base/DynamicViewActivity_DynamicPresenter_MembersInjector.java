/*
 * Dagger members injector that sets the session state on a DynamicPresenter: create wraps a
 * SessionState provider, and each injectMembers call takes a value from it and hands it to the
 * shared BasePresenter injection helper.
 */
package com.lornevan.fmhmobile.library.activities.base;

import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DynamicViewActivity_DynamicPresenter_MembersInjector<T> implements MembersInjector<DynamicViewActivity.DynamicPresenter<T>> {
  private final Provider<SessionState> sessionStateProvider;

  public DynamicViewActivity_DynamicPresenter_MembersInjector(Provider<SessionState> sessionStateProvider) {  
    this.sessionStateProvider = sessionStateProvider;
  }

  public static <T> MembersInjector<DynamicViewActivity.DynamicPresenter<T>> create(Provider<SessionState> sessionStateProvider) {  
    return new DynamicViewActivity_DynamicPresenter_MembersInjector<T>(sessionStateProvider);
  }

  @Override
  public void injectMembers(DynamicViewActivity.DynamicPresenter<T> instance) {  
    // The provider is queried on every injection, so each presenter receives whatever SessionState
    // the provider returns at that moment.
    BasePresenter_MembersInjector.injectSessionState(instance, sessionStateProvider.get());
  }
}
