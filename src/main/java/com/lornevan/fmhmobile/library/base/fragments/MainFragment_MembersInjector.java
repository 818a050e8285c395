/*
 * Dagger-generated injector that fills MainFragment's protected sessionState and imageService
 * fields from two providers. injectMembers asks each provider for one instance per call, session
 * state first, and writes it through the static per-field methods.
 */
package com.lornevan.fmhmobile.library.base.fragments;

import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  private final Provider<SessionState> sessionStateProvider;

  private final Provider<FMHImageService> imageServiceProvider;

  public MainFragment_MembersInjector(
      Provider<SessionState> sessionStateProvider, Provider<FMHImageService> imageServiceProvider) {
    this.sessionStateProvider = sessionStateProvider;
    this.imageServiceProvider = imageServiceProvider;
  }

  @Override
  public void injectMembers(MainFragment instance) {
    // Each get() may return a new or a shared instance, depending on how the binding is scoped.
    injectSessionState(instance, sessionStateProvider.get());
    injectImageService(instance, imageServiceProvider.get());
  }

  /**
   * Factory that only stores the two providers; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<MainFragment> create(
      Provider<SessionState> sessionStateProvider, Provider<FMHImageService> imageServiceProvider) {
    return new MainFragment_MembersInjector(sessionStateProvider, imageServiceProvider);
  }

  /**
   * The annotation names the field this method assigns, so Dagger can match the method to the
   * injected field.
   */
  @InjectedFieldSignature("com.lornevan.fmhmobile.library.base.fragments.MainFragment.sessionState")
  public static void injectSessionState(MainFragment instance, SessionState sessionState) {
    instance.sessionState = sessionState;
  }

  @InjectedFieldSignature("com.lornevan.fmhmobile.library.base.fragments.MainFragment.imageService")
  public static void injectImageService(MainFragment instance, FMHImageService imageService) {
    instance.imageService = imageService;
  }
}
