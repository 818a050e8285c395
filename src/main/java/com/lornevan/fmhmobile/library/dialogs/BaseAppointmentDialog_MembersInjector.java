/*
 * Sets BaseAppointmentDialog's package-private imageService from a Provider, either through
 * injectMembers on an instance or through the static injectImageService; create wraps a provider
 * in a new injector.
 */
package com.lornevan.fmhmobile.library.dialogs;

import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseAppointmentDialog_MembersInjector implements MembersInjector<BaseAppointmentDialog> {
  @SuppressWarnings("NullableProblems")
  private final Provider<FMHImageService> imageServiceProvider;

  public BaseAppointmentDialog_MembersInjector(Provider<FMHImageService> imageServiceProvider) {
    // The provider is checked only by assert, so the check runs only when assertions are enabled.
    assert imageServiceProvider != null;
    this.imageServiceProvider = imageServiceProvider;
  }

  public static MembersInjector<BaseAppointmentDialog> create(
      Provider<FMHImageService> imageServiceProvider) {
    return new BaseAppointmentDialog_MembersInjector(imageServiceProvider);
  }

  public static void injectImageService(
      BaseAppointmentDialog instance, Provider<FMHImageService> imageServiceProvider) {
    instance.imageService = imageServiceProvider.get();
  }

  @Override
  public void injectMembers(BaseAppointmentDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so the provider's scope decides whether a fresh or shared
    // FMHImageService is set.
    instance.imageService = imageServiceProvider.get();
  }
}
