/*
 * Sets the injected event bus field on an EndScheduledVisitRequest: injectMembers pulls one
 * EventBus from the provider on each call and hands it to the static injectPrivateBus, which
 * writes the protected field directly.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests;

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
public final class EndScheduledVisitRequest_MembersInjector implements MembersInjector<EndScheduledVisitRequest> {
  // Queried once per injectMembers call, so whether instances share a bus depends on how the
  // provider is bound.
  private final Provider<EventBus> privateBusProvider;

  public EndScheduledVisitRequest_MembersInjector(Provider<EventBus> privateBusProvider) {
    this.privateBusProvider = privateBusProvider;
  }

  public static MembersInjector<EndScheduledVisitRequest> create(Provider<EventBus> privateBusProvider) {
      return new EndScheduledVisitRequest_MembersInjector(privateBusProvider);
  }

  @Override
  public void injectMembers(EndScheduledVisitRequest instance) {
    injectPrivateBus(instance, privateBusProvider.get());
  }

  @InjectedFieldSignature("com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.EndScheduledVisitRequest.privateBus")
  public static void injectPrivateBus(EndScheduledVisitRequest instance, EventBus privateBus) {
    instance.privateBus = privateBus;
  }
}
