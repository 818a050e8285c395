/*
 * Builds an FMHImageService by first taking a SessionState from its provider and then calling the
 * module's provideImageService with it. The provider is asked again on every get(), so each
 * service is built on whatever state the provider returns at that moment. The empty
 * @QualifierMetadata reflects that the binding carries no @Named qualifier, unlike the other
 * bindings in SessionModule.
 */
package com.lornevan.fmhmobile.library.dagger;

import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("com.lornevan.fmhmobile.library.dagger.scopes.FMHSession")
public final class SessionModule_ProvideImageServiceFactory implements Factory<FMHImageService> {
  private final SessionModule module;

  private final Provider<SessionState> sessionStateProvider;

  public SessionModule_ProvideImageServiceFactory(
      SessionModule module, Provider<SessionState> sessionStateProvider) {
    this.module = module;
    this.sessionStateProvider = sessionStateProvider;
  }

  @Override
  public FMHImageService get() {
    // The state is fetched before the module method runs, so a failure inside the provider
    // prevents any service from being built.
    return provideImageService(module, sessionStateProvider.get());
  }

  public static SessionModule_ProvideImageServiceFactory create(
      SessionModule module, Provider<SessionState> sessionStateProvider) {
    return new SessionModule_ProvideImageServiceFactory(module, sessionStateProvider);
  }

  public static FMHImageService provideImageService(
      SessionModule instance, SessionState sessionState) {
    // Dagger's Preconditions throw NullPointerException if the module returns null, so callers of
    // get() never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideImageService(sessionState));
  }
}
