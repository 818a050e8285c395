/*
 * Dagger-generated member injector that fills ProxySpinnerHolder's imageService field from a
 * provider. injectMembers asks the provider for a service on each call and writes it straight into
 * the field. This is why the field is package-visible rather than private.
 */
package com.lornevan.fmhmobile.library.activities.support;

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
public final class ProxySpinnerHolder_MembersInjector implements MembersInjector<ProxySpinnerHolder> {
  private final Provider<FMHImageService> imageServiceProvider;

  public ProxySpinnerHolder_MembersInjector(Provider<FMHImageService> imageServiceProvider) {

    this.imageServiceProvider = imageServiceProvider;
  }

  public static MembersInjector<ProxySpinnerHolder> create(
      Provider<FMHImageService> imageServiceProvider) {
    return new ProxySpinnerHolder_MembersInjector(imageServiceProvider);
  }

  @Override
  public void injectMembers(ProxySpinnerHolder instance) {
    // Calls get() once per injection; whether it returns a shared instance depends on the
    // component's binding scope.
    injectImageService(instance, imageServiceProvider.get());
  }

  @InjectedFieldSignature("com.lornevan.fmhmobile.library.activities.support.ProxySpinnerHolder.imageService")
  public static void injectImageService(ProxySpinnerHolder instance, FMHImageService imageService) {
    instance.imageService = imageService;
  }
}
