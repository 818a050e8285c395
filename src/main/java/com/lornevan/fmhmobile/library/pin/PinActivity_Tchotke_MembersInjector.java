/*
 * Fills the pinProvider field of a PinActivity.Tchotke from a Dagger Provider. create only wraps
 * the provider. injectMembers calls get on it once per injection and assigns the result through
 * the static injectPinProvider, which can also take a PinProvider directly.
 */
package com.lornevan.fmhmobile.library.pin;

import com.lornevan.fmhmobile.library.db.pin.PinProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class PinActivity_Tchotke_MembersInjector implements MembersInjector<PinActivity.Tchotke> {
  private final Provider<PinProvider> pinProvider;

  public PinActivity_Tchotke_MembersInjector(Provider<PinProvider> pinProvider) {
    this.pinProvider = pinProvider;
  }

  public static MembersInjector<PinActivity.Tchotke> create(Provider<PinProvider> pinProvider) {
    return new PinActivity_Tchotke_MembersInjector(pinProvider);
  }

  @Override
  public void injectMembers(PinActivity.Tchotke instance) {
    // Each call fetches from the provider again, so whether instances share a PinProvider depends
    // on how that provider is bound.
    injectPinProvider(instance, pinProvider.get());
  }

  @InjectedFieldSignature("com.lornevan.fmhmobile.library.pin.PinActivity.Tchotke.pinProvider")
  public static void injectPinProvider(PinActivity.Tchotke instance,
      PinProvider pinProvider) {
    instance.pinProvider = pinProvider;
  }
}
