/*
 * Injects the SessionState dependency into an ActionCenterViewHolder by writing its sessionState
 * field directly. injectMembers takes a value from the provider on each call and hands it to the
 * static setter, which can also be called on its own with any SessionState.
 */
package com.lornevan.fmhmobile.library.views.home;

import com.lornevan.fmhmobile.library.services.SessionState;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ActionCenterViewHolder_MembersInjector implements MembersInjector<ActionCenterViewHolder> {
  private final Provider<SessionState> sessionStateProvider;

  @Override
  public void injectMembers(ActionCenterViewHolder instance) {
    // The provider is asked once per injection, so its own scoping decides whether several holders
    // end up sharing one SessionState.
    injectSessionState(instance, sessionStateProvider.get());
  }

  public ActionCenterViewHolder_MembersInjector(Provider<SessionState> sessionStateProvider) {
    this.sessionStateProvider = sessionStateProvider;
  }

  public static MembersInjector<ActionCenterViewHolder> create(
      Provider<SessionState> sessionStateProvider) {
    return new ActionCenterViewHolder_MembersInjector(sessionStateProvider);
  }

  @InjectedFieldSignature("com.lornevan.fmhmobile.library.views.home.ActionCenterViewHolder.sessionState")
  public static void injectSessionState(
      ActionCenterViewHolder instance, SessionState sessionState) {
    // A plain field write, so the target field must not be private for this class to compile.
    instance.sessionState = sessionState;
  }
}
