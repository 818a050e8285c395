/*
 * Supplies the timer registered under "longPollingTimer". Each get() calls provideLongPollingTimer
 * on the stored module, which constructs a new LongPollingTimer every time. The result passes
 * through Dagger's null check, so a null from the module raises NullPointerException instead of
 * being returned.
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
public final class SessionModule_ProvideLongPollingTimerFactory
    implements Factory<BasePollingTimer> {
  private final SessionModule module;

  public SessionModule_ProvideLongPollingTimerFactory(SessionModule module) {
    this.module = module;
  }

  @Override
  public BasePollingTimer get() {
    return provideLongPollingTimer(module);
  }

  public static SessionModule_ProvideLongPollingTimerFactory create(SessionModule module) {
    return new SessionModule_ProvideLongPollingTimerFactory(module);
  }

  public static BasePollingTimer provideLongPollingTimer(SessionModule instance) {
    // This is the value the session-state factory receives through its lptProvider.
    return Preconditions.checkNotNullFromProvides(instance.provideLongPollingTimer());
  }
}
