/*
 * Produces the PinProvider from ApplicationModule.providePinProvider, through either get() or the
 * static method, and throws if the module returns null.
 */
package com.lornevan.fmhmobile.library.dagger;

import com.lornevan.fmhmobile.library.db.pin.PinProvider;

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
public final class ApplicationModule_ProvidePinProviderFactory implements Factory<PinProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePinProviderFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public PinProvider get() {
    // Each call reaches the module method, which returns a new PinProviderImpl; nothing here keeps
    // an earlier one.
    return providePinProvider(module);
  }

  public static ApplicationModule_ProvidePinProviderFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvidePinProviderFactory(module);
  }

  public static PinProvider providePinProvider(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePinProvider());
  }
}
