/*
 * Fills TemporarySessionStateHolder.sessionState for Dagger. injectMembers asks the provider for a
 * SessionState and passes it to the static injectSessionState, which assigns the public field
 * directly.
 */
package com.lornevan.fmhmobile.library.utility;

import com.lornevan.fmhmobile.library.services.SessionState;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class TemporarySessionStateHolder_MembersInjector implements MembersInjector<TemporarySessionStateHolder> {
  private final Provider<SessionState> sessionStateProvider;

  public TemporarySessionStateHolder_MembersInjector(Provider<SessionState> sessionStateProvider) {
    this.sessionStateProvider = sessionStateProvider;
  }

  public static MembersInjector<TemporarySessionStateHolder> create(
      Provider<SessionState> sessionStateProvider) {
    return new TemporarySessionStateHolder_MembersInjector(sessionStateProvider);
  }

  @Override
  public void injectMembers(TemporarySessionStateHolder instance) {
    // A fresh get() runs on each injection, so whether holders share one SessionState depends on
    // how the provider's binding is scoped.
    injectSessionState(instance, sessionStateProvider.get());
  }

  @InjectedFieldSignature("com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder.sessionState")
  public static void injectSessionState(TemporarySessionStateHolder instance,
      SessionState sessionState) {
    instance.sessionState = sessionState;
  }
}
