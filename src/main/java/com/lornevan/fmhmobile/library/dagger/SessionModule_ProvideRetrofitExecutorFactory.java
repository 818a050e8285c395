/*
 * Supplies the ExecutorService registered under "executorsRetrofit". Each get() calls
 * provideRetrofitExecutor on the stored module, which creates a new cached thread pool with its
 * own naming counter. Two calls therefore give two separate pools, each naming its threads from
 * retrofit-1. A null return from the module raises NullPointerException.
 */
package com.lornevan.fmhmobile.library.dagger;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.concurrent.ExecutorService;

@DaggerGenerated
@QualifierMetadata("javax.inject.Named")
@ScopeMetadata("com.lornevan.fmhmobile.library.dagger.scopes.FMHSession")
public final class SessionModule_ProvideRetrofitExecutorFactory
    implements Factory<ExecutorService> {
  private final SessionModule module;

  public SessionModule_ProvideRetrofitExecutorFactory(SessionModule module) {
    this.module = module;
  }

  @Override
  public ExecutorService get() {
    return provideRetrofitExecutor(module);
  }

  public static SessionModule_ProvideRetrofitExecutorFactory create(SessionModule module) {
    return new SessionModule_ProvideRetrofitExecutorFactory(module);
  }

  public static ExecutorService provideRetrofitExecutor(SessionModule instance) {
    // The session-state factory passes this pool to SessionState.initialize as the
    // retrofitExecutor argument.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofitExecutor());
  }
}
