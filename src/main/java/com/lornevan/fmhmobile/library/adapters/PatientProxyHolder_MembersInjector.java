/*
 * Dagger-generated injector that fills the imageService field of a PatientProxyHolder.
 * injectMembers asks the provider given at construction for an FMHImageService and hands it to the
 * static injectImageService, which can also be called directly with a service already obtained.
 */
package com.lornevan.fmhmobile.library.adapters;

import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PatientProxyHolder_MembersInjector implements MembersInjector<PatientProxyHolder> {
  private final Provider<FMHImageService> imageServiceProvider;

  public PatientProxyHolder_MembersInjector(Provider<FMHImageService> imageServiceProvider) {
    this.imageServiceProvider = imageServiceProvider;
  }

  public static MembersInjector<PatientProxyHolder> create(
      Provider<FMHImageService> imageServiceProvider) {
    return new PatientProxyHolder_MembersInjector(imageServiceProvider);
  }

  @Override
  public void injectMembers(PatientProxyHolder instance) {
    // The provider is queried on every call, so whether holders share one service depends on how
    // the provider is bound.
    injectImageService(instance, imageServiceProvider.get());
  }

  @InjectedFieldSignature("com.lornevan.fmhmobile.library.adapters.PatientProxyHolder.imageService")
  public static void injectImageService(PatientProxyHolder instance, FMHImageService imageService) {
    instance.imageService = imageService;
  }
}
