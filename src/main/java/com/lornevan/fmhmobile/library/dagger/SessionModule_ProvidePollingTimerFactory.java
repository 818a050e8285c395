/*
 * Supplies the timer registered under "shortPollingTimer". Each get() calls providePollingTimer on
 * the stored module, which builds a new ShortPollingTimer on every call. Dagger's null check
 * raises NullPointerException if the module ever returns null.
 */
package com.lornevan.fmhmobile.library.dagger;

import com.lornevan.fmhmobile.library.services.polling.BasePollingTimer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("javax.inject.Named")
@ScopeMetadata("com.lornevan.fmhmobile.library.dagger.scopes.FMHSession")
public final class SessionModule_ProvidePollingTimerFactory implements Factory<BasePollingTimer> {
  private final SessionModule module;

  public SessionModule_ProvidePollingTimerFactory(SessionModule module) {
    this.module = module;
  }

  @Override
  public BasePollingTimer get() {
    return providePollingTimer(module);
  }

  public static SessionModule_ProvidePollingTimerFactory create(SessionModule module) {
    return new SessionModule_ProvidePollingTimerFactory(module);
  }

  public static BasePollingTimer providePollingTimer(SessionModule instance) {
    // This is the value the session-state factory receives through its ptProvider.
    return Preconditions.checkNotNullFromProvides(instance.providePollingTimer());
  }
}
