/*
 * Dagger members injector that fills the activity's pinProvider field: injectMembers asks the
 * Provider for an instance on each call and passes it to the static injectPinProvider, which
 * writes the package-private field directly.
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
public final class LoginSelectorActivity_MembersInjector implements MembersInjector<LoginSelectorActivity> {
  private final Provider<PinProvider> pinProvider;

  public LoginSelectorActivity_MembersInjector(Provider<PinProvider> pinProvider) {
    this.pinProvider = pinProvider;
  }

  public static MembersInjector<LoginSelectorActivity> create(Provider<PinProvider> pinProvider) {
    return new LoginSelectorActivity_MembersInjector(pinProvider);
  }

  @Override
  public void injectMembers(LoginSelectorActivity instance) {
    // A fresh get() per injection lets the provider's scope decide whether instances are shared.
    injectPinProvider(instance, pinProvider.get());
  }

  @InjectedFieldSignature("com.lornevan.fmhmobile.library.activities.LoginSelectorActivity.pinProvider")
  public static void injectPinProvider(LoginSelectorActivity instance, PinProvider pinProvider) {
    instance.pinProvider = pinProvider;
  }
}
