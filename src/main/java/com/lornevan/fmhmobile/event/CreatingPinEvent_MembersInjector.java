/*
 * Fills CreatingPinEvent's package-private pinProvider field. create wraps a Provider in an
 * injector. injectMembers takes a value from that Provider and passes it to the static
 * injectPinProvider, which assigns the field directly; code that already holds a PinProvider can
 * also call the static setter itself. The class sits in the same package because the field is not
 * public.
 */
package com.lornevan.fmhmobile.event;

import com.lornevan.fmhmobile.library.db.pin.PinProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CreatingPinEvent_MembersInjector implements MembersInjector<CreatingPinEvent> {
  private final Provider<PinProvider> pinProvider;

  public CreatingPinEvent_MembersInjector(Provider<PinProvider> pinProvider) {
    this.pinProvider = pinProvider;
  }

  public static MembersInjector<CreatingPinEvent> create(Provider<PinProvider> pinProvider) {
    return new CreatingPinEvent_MembersInjector(pinProvider);
  }

  @Override
  public void injectMembers(CreatingPinEvent instance) {
    // get is called on every injection, so whether instances share one PinProvider depends on how
    // the Provider is scoped.
    injectPinProvider(instance, pinProvider.get());
  }

  @InjectedFieldSignature("com.lornevan.fmhmobile.event.CreatingPinEvent.pinProvider")
  public static void injectPinProvider(CreatingPinEvent instance, PinProvider pinProvider) {
    instance.pinProvider = pinProvider;
  }
}
