/*
 * Produces the EventBus from ApplicationModule.provideBroadcastReceiverBus, through either get()
 * or the static method, and throws if the module returns null.
 */
package com.lornevan.fmhmobile.library.dagger;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import org.greenrobot.eventbus.EventBus;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideBroadcastReceiverBusFactory implements Factory<EventBus> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideBroadcastReceiverBusFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    // There is no caching at this level: each get() calls the module again, and that builds a new
    // EventBus.
    return provideBroadcastReceiverBus(module);
  }

  public static ApplicationModule_ProvideBroadcastReceiverBusFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideBroadcastReceiverBusFactory(module);
  }

  public static EventBus provideBroadcastReceiverBus(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBroadcastReceiverBus());
  }
}
