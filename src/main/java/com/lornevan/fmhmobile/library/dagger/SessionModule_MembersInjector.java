/*
 * Calls the annotated methods of an existing SessionModule instance, using values taken from five
 * providers. injectMembers runs them in a fixed order: the session state is built from one value
 * drawn from each of the executor and timer providers, then both timer methods are called, and the
 * image service is built last. Each static inject method calls the matching module method directly
 * and returns its result. injectMembers keeps none of these results.
 */
package com.lornevan.fmhmobile.library.dagger;

import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.polling.BasePollingTimer;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata("javax.inject.Named")
public final class SessionModule_MembersInjector implements MembersInjector<SessionModule> {
  /**
   * ptProvider and lptProvider share one type and are told apart only by position: they feed the
   * pollingTimer and longPollingTimer arguments, in that order.
   */
  private final Provider<ExecutorService> retroFitExecutorsProvider;
  private final Provider<Executor> callbackExecutorProvider;
  private final Provider<BasePollingTimer> ptProvider;
  private final Provider<BasePollingTimer> lptProvider;
  private final Provider<SessionState> sessionStateProvider;

  public SessionModule_MembersInjector(
      Provider<ExecutorService> retroFitExecutorsProvider,
      Provider<Executor> callbackExecutorProvider,
      Provider<BasePollingTimer> ptProvider,
      Provider<BasePollingTimer> lptProvider,
      Provider<SessionState> sessionStateProvider) {
    this.retroFitExecutorsProvider = retroFitExecutorsProvider;
    this.callbackExecutorProvider = callbackExecutorProvider;
    this.ptProvider = ptProvider;
    this.lptProvider = lptProvider;
    this.sessionStateProvider = sessionStateProvider;
  }

  /**
   * Takes its arguments in the same order as the constructor and passes them on unchanged.
   */
  public static MembersInjector<SessionModule> create(
      Provider<ExecutorService> retroFitExecutorsProvider,
      Provider<Executor> callbackExecutorProvider,
      Provider<BasePollingTimer> ptProvider,
      Provider<BasePollingTimer> lptProvider,
      Provider<SessionState> sessionStateProvider) {
    return new SessionModule_MembersInjector(
        retroFitExecutorsProvider, callbackExecutorProvider, ptProvider, lptProvider, sessionStateProvider);
  }

  @Override
  public void injectMembers(SessionModule instance) {
    // The four providers are each asked for a value here, in argument order, before
    // provideSessionState runs.
    injectProvideSessionState(instance, retroFitExecutorsProvider.get(), callbackExecutorProvider.get(), ptProvider.get(), lptProvider.get());
    injectProvidePollingTimer(instance);
    injectProvideLongPollingTimer(instance);
    // The image service gets its state from sessionStateProvider, not from the state built on the
    // first line of this method.
    injectProvideImageService(instance, sessionStateProvider.get());
  }

  public static FMHImageService injectProvideImageService(
      SessionModule instance, SessionState sessionState) {
    return instance.provideImageService(sessionState);
  }

  public static BasePollingTimer injectProvideLongPollingTimer(SessionModule instance) {
    return instance.provideLongPollingTimer();
  }

  public static BasePollingTimer injectProvidePollingTimer(SessionModule instance) {
    return instance.providePollingTimer();
  }

  /**
   * Passes the arguments straight through with no null check, unlike the static methods in the
   * factory classes.
   */
  public static SessionState injectProvideSessionState(
      SessionModule instance,
      ExecutorService retrofitExecutor,
      Executor callbackExecutor,
      BasePollingTimer pollingTimer,
      BasePollingTimer longPollingTimer) {
    return instance.provideSessionState(
        retrofitExecutor, callbackExecutor, pollingTimer, longPollingTimer);
  }
}
