/*
 * Supplies the DeskRestService for dependency injection by calling
 * ApplicationModule.provideDeskRestSvc and rejecting a null result. get, provideInstance and
 * proxyProvideDeskRestSvc form one call chain, and create wraps a module in a new factory.
 */
package com.lornevan.fmhmobile.library.dagger;

import com.lornevan.fmhmobile.library.views.support.service.DeskRestService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDeskRestSvcFactory implements Factory<DeskRestService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDeskRestSvcFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public DeskRestService get() {
    return provideInstance(module);
  }

  public static DeskRestService provideInstance(ApplicationModule module) {
    return proxyProvideDeskRestSvc(module);
  }

  public static ApplicationModule_ProvideDeskRestSvcFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideDeskRestSvcFactory(module);
  }

  public static DeskRestService proxyProvideDeskRestSvc(ApplicationModule instance) {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // returns null, so get never hands out null.
    return Preconditions.checkNotNull(instance.provideDeskRestSvc(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
