/*
 * Sets FMHBroadcastReceiver's protected privateBus field from a Provider of EventBus.
 * injectMembers takes a value from the provider on each call and hands it to the static
 * injectPrivateBus, which writes the field directly. That direct write of a protected field only
 * works because this class sits in the receiver's package.
 */
package com.lornevan.fmhmobile.library.notification;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FMHBroadcastReceiver_MembersInjector implements MembersInjector<FMHBroadcastReceiver> {
  private final Provider<EventBus> privateBusProvider;

  public FMHBroadcastReceiver_MembersInjector(Provider<EventBus> privateBusProvider) {
    this.privateBusProvider = privateBusProvider;
  }

  public static MembersInjector<FMHBroadcastReceiver> create(Provider<EventBus> privateBusProvider) {
    return new FMHBroadcastReceiver_MembersInjector(privateBusProvider);
  }

  @Override
  public void injectMembers(FMHBroadcastReceiver instance) {
    // Calls get() on every injection, so whether receivers share one bus depends on how the
    // provider is scoped.
    injectPrivateBus(instance, privateBusProvider.get());
  }

  @InjectedFieldSignature("com.lornevan.fmhmobile.library.notification.FMHBroadcastReceiver.privateBus")
  public static void injectPrivateBus(FMHBroadcastReceiver instance, EventBus privateBus) {
    instance.privateBus = privateBus;
  }
}
