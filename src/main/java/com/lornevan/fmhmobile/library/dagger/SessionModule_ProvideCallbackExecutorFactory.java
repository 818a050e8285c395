/*
 * Produces the callback Executor. Each get() calls provideCallbackExecutor on the stored module,
 * so every call returns a new SynchronousExecutor. A null return from the module is turned into a
 * NullPointerException by Dagger's Preconditions.
 */
package com.lornevan.fmhmobile.library.dagger;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.concurrent.Executor;

@DaggerGenerated
@QualifierMetadata("javax.inject.Named")
@ScopeMetadata("com.lornevan.fmhmobile.library.dagger.scopes.FMHSession")
public final class SessionModule_ProvideCallbackExecutorFactory implements Factory<Executor> {
  /**
   * The same module instance serves every get(), since it supplies no state of its own beyond the
   * provider method.
   */
  private final SessionModule module;

  public SessionModule_ProvideCallbackExecutorFactory(SessionModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    return provideCallbackExecutor(module);
  }

  public static SessionModule_ProvideCallbackExecutorFactory create(SessionModule module) {
    return new SessionModule_ProvideCallbackExecutorFactory(module);
  }

  public static Executor provideCallbackExecutor(SessionModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCallbackExecutor());
  }
}
