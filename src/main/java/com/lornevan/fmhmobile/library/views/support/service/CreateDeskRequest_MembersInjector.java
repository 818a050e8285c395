/*
 * Sets CreateDeskRequest's injected field. injectMembers asks the held provider for a
 * DeskRestService on every call and assigns it through the static helper, which writes the
 * package-private field directly. Whether separate requests share one service therefore depends on
 * how the provider is scoped.
 */
package com.lornevan.fmhmobile.library.views.support.service;

import com.lornevan.fmhmobile.library.views.support.model.DeskObject;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateDeskRequest_MembersInjector<T extends DeskObject> implements MembersInjector<CreateDeskRequest<T>> {
  private final Provider<DeskRestService> deskRestServiceProvider;

  public CreateDeskRequest_MembersInjector(Provider<DeskRestService> deskRestServiceProvider) {
    this.deskRestServiceProvider = deskRestServiceProvider;
  }

  public static <T extends DeskObject> MembersInjector<CreateDeskRequest<T>> create(
      Provider<DeskRestService> deskRestServiceProvider) {
    return new CreateDeskRequest_MembersInjector<T>(deskRestServiceProvider);
  }

  @Override
  public void injectMembers(CreateDeskRequest<T> instance) {
    injectDeskRestService(instance, deskRestServiceProvider.get());
  }

  public static <T extends DeskObject> void injectDeskRestService(CreateDeskRequest<T> instance,
      DeskRestService deskRestService) {
    instance.deskRestService = deskRestService;
  }
}
