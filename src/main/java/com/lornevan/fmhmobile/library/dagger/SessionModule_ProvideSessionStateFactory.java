/*
 * Builds the session's SessionState. get() takes one value from each of four providers and passes
 * them with the module to provideSessionState, which calls SessionState.initialize with the
 * module's auth token and links both timers to the new state. Nothing is cached here, so each
 * get() repeats that whole sequence and asks every provider again. The result passes through
 * Dagger's null check before it is returned.
 */
package com.lornevan.fmhmobile.library.dagger;

import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.polling.BasePollingTimer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata("javax.inject.Named")
@ScopeMetadata("com.lornevan.fmhmobile.library.dagger.scopes.FMHSession")
public final class SessionModule_ProvideSessionStateFactory implements Factory<SessionState> {
  private final SessionModule module;

  private final Provider<ExecutorService> retroFitExecutorsProvider;

  private final Provider<Executor> callbackExecutorProvider;

  /**
   * ptProvider and lptProvider have the same type, so only their position distinguishes them.
   * ptProvider fills the pollingTimer argument and lptProvider fills the longPollingTimer
   * argument.
   */
  private final Provider<BasePollingTimer> ptProvider;

  private final Provider<BasePollingTimer> lptProvider;

  public SessionModule_ProvideSessionStateFactory(
      SessionModule module,
      Provider<ExecutorService> retroFitExecutorsProvider,
      Provider<Executor> callbackExecutorProvider,
      Provider<BasePollingTimer> ptProvider,
      Provider<BasePollingTimer> lptProvider) {
    this.module = module;
    this.retroFitExecutorsProvider = retroFitExecutorsProvider;
    this.callbackExecutorProvider = callbackExecutorProvider;
    this.ptProvider = ptProvider;
    this.lptProvider = lptProvider;
  }

  @Override
  public SessionState get() {
    // The four providers are called in argument order before the module method runs, so an
    // exception from any of them leaves the module uncalled.
    return provideSessionState(
        module,
        retroFitExecutorsProvider.get(),
        callbackExecutorProvider.get(),
        ptProvider.get(),
        lptProvider.get());
  }

  /**
   * Takes the same argument order as the constructor; swapping the two timer providers would still
   * compile.
   */
  public static SessionModule_ProvideSessionStateFactory create(
      SessionModule module,
      Provider<ExecutorService> retroFitExecutorsProvider,
      Provider<Executor> callbackExecutorProvider,
      Provider<BasePollingTimer> ptProvider,
      Provider<BasePollingTimer> lptProvider) {
    return new SessionModule_ProvideSessionStateFactory(
        module, retroFitExecutorsProvider, callbackExecutorProvider, ptProvider, lptProvider);
  }

  public static SessionState provideSessionState(
      SessionModule instance,
      ExecutorService retrofitExecutor,
      Executor callbackExecutor,
      BasePollingTimer pollingTimer,
      BasePollingTimer longPollingTimer) {
    // NullPointerException is raised here if the module or a subclass override of
    // createSessionState returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSessionState(
        retrofitExecutor, callbackExecutor, pollingTimer, longPollingTimer));
  }
}
