/*
 * Dagger-generated members injector for LoginActivity: injectMembers fetches a PinProvider from
 * the held Provider and writes it into the activity's pinProvider field.
 */
package com.lornevan.fmhmobile.library.activities;

import com.lornevan.fmhmobile.library.db.pin.PinProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<PinProvider> pinProvider;

  public LoginActivity_MembersInjector(Provider<PinProvider> pinProvider) {
    this.pinProvider = pinProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<PinProvider> pinProvider) {
    return new LoginActivity_MembersInjector(pinProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // A value is fetched from the Provider on each call, so each injection gets whatever the
    // Provider returns at that moment.
    injectPinProvider(instance, pinProvider.get());
  }

  @InjectedFieldSignature("com.lornevan.fmhmobile.library.activities.LoginActivity.pinProvider")
  public static void injectPinProvider(LoginActivity instance, PinProvider pinProvider) {
    // Assigns the field directly, so the field must be accessible from this package.
    instance.pinProvider = pinProvider;
  }
}
