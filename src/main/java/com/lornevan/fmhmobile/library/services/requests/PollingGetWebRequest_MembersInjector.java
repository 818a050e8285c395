/*
 * Acts as the Dagger members injector for PollingGetWebRequest. It holds three providers, and
 * injectMembers fills a request from all of them in a fixed order. First it writes the
 * sessionState field directly, then it calls setSessionState with a SessionState from a second,
 * separate provider, and last it calls setPollingTimer. The static inject methods each do just one
 * of those three assignments, for callers that already hold the value.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.polling.ShortPollingTimer;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class PollingGetWebRequest_MembersInjector<ResponseType>
    implements MembersInjector<PollingGetWebRequest<ResponseType>> {
  /**
   * Supplies the value written straight into the sessionState field.
   */
  private final Provider<SessionState> sessionStateProvider;

  /**
   * A second SessionState provider, separate from the one above, whose value goes through the
   * setSessionState setter instead of the field.
   */
  private final Provider<SessionState> setSessionStateProvider;

  private final Provider<ShortPollingTimer> pollingTimerProvider;

  public PollingGetWebRequest_MembersInjector(
      Provider<SessionState> sessionStateProvider,
      Provider<SessionState> setSessionStateProvider,
      Provider<ShortPollingTimer> pollingTimerProvider) {
    this.sessionStateProvider = sessionStateProvider;
    this.setSessionStateProvider = setSessionStateProvider;
    this.pollingTimerProvider = pollingTimerProvider;
  }

  public static <ResponseType> MembersInjector<PollingGetWebRequest<ResponseType>> create(
      Provider<SessionState> sessionStateProvider,
      Provider<SessionState> setSessionStateProvider,
      Provider<ShortPollingTimer> pollingTimerProvider) {
    return new PollingGetWebRequest_MembersInjector<ResponseType>(
        sessionStateProvider, setSessionStateProvider, pollingTimerProvider);
  }

  @Override
  public void injectMembers(PollingGetWebRequest<ResponseType> instance) {
    // Each provider's get() is called once per injection, and the field write comes before both
    // setter calls.
    instance.sessionState = sessionStateProvider.get();
    instance.setSessionState(setSessionStateProvider.get());
    instance.setPollingTimer(pollingTimerProvider.get());
  }

  @InjectedFieldSignature("com.lornevan.fmhmobile.library.services.requests.PollingGetWebRequest.sessionState")
  public static <ResponseType> void injectSessionState(
      PollingGetWebRequest<ResponseType> instance, SessionState sessionState) {
    instance.sessionState = sessionState;
  }

  public static <ResponseType> void injectSetSessionState(
      PollingGetWebRequest<ResponseType> instance, SessionState sessionState) {
    instance.setSessionState(sessionState);
  }

  public static <ResponseType> void injectSetPollingTimer(
      PollingGetWebRequest<ResponseType> instance, ShortPollingTimer pollingTimer) {
    instance.setPollingTimer(pollingTimer);
  }
}
