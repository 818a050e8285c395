/*
 * Produces the FMHBroadcastReceiver from ApplicationModule.provideBroadcastReceiver, through
 * either get() or the static method, and throws if the module returns null.
 */
package com.lornevan.fmhmobile.library.dagger;

import com.lornevan.fmhmobile.library.notification.FMHBroadcastReceiver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideBroadcastReceiverFactory implements Factory<FMHBroadcastReceiver> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideBroadcastReceiverFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public FMHBroadcastReceiver get() {
    // Each call reaches the module method, which creates a new receiver; nothing here keeps an
    // earlier one.
    return provideBroadcastReceiver(module);
  }

  public static ApplicationModule_ProvideBroadcastReceiverFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideBroadcastReceiverFactory(module);
  }

  public static FMHBroadcastReceiver provideBroadcastReceiver(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBroadcastReceiver());
  }
}
