/*
 * Supplies ActionCenterViewHolder's sessionState field from a Dagger Provider, calling get() once
 * per injection. create builds an injector around the provider. injectMembers fills the field and
 * rejects a null holder, while the static injectSessionState does the same assignment without that
 * null check.
 */
package com.lornevan.fmhmobile.library.viewholders;

import com.lornevan.fmhmobile.library.services.SessionState;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionCenterViewHolder_MembersInjector implements MembersInjector<ActionCenterViewHolder> {
  private final Provider<SessionState> sessionStateProvider;

  public ActionCenterViewHolder_MembersInjector(Provider<SessionState> sessionStateProvider) {  
    // A Java assert, which is checked only when assertions are enabled at run time.
    assert sessionStateProvider != null;
    this.sessionStateProvider = sessionStateProvider;
  }

  public static MembersInjector<ActionCenterViewHolder> create(Provider<SessionState> sessionStateProvider) {  
      return new ActionCenterViewHolder_MembersInjector(sessionStateProvider);
  }

  @Override
  public void injectMembers(ActionCenterViewHolder instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sessionState = sessionStateProvider.get();
  }

  public static void injectSessionState(ActionCenterViewHolder instance, Provider<SessionState> sessionStateProvider) {  
    instance.sessionState = sessionStateProvider.get();
  }
}
