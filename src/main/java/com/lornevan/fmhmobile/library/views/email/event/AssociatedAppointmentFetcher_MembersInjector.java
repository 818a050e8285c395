/*
 * Dagger members injector that sets AssociatedAppointmentFetcher's sessionState field.
 * injectMembers asks the provider for a SessionState on each call and hands it to the static
 * injectSessionState. Callers that already hold a SessionState can use injectSessionState to
 * assign it directly without the provider.
 */
package com.lornevan.fmhmobile.library.views.email.event;

import com.lornevan.fmhmobile.library.services.SessionState;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssociatedAppointmentFetcher_MembersInjector implements MembersInjector<AssociatedAppointmentFetcher> {
  private final Provider<SessionState> sessionStateProvider;

  public AssociatedAppointmentFetcher_MembersInjector(Provider<SessionState> sessionStateProvider) {
    this.sessionStateProvider = sessionStateProvider;
  }

  public static MembersInjector<AssociatedAppointmentFetcher> create(
      Provider<SessionState> sessionStateProvider) {
    return new AssociatedAppointmentFetcher_MembersInjector(sessionStateProvider);
  }

  @Override
  public void injectMembers(AssociatedAppointmentFetcher instance) {
    injectSessionState(instance, sessionStateProvider.get());
  }

  public static void injectSessionState(AssociatedAppointmentFetcher instance,
      SessionState sessionState) {
    instance.sessionState = sessionState;
  }
}
