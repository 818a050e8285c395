/*
 * Fills the injectable fields of a BaseAppointmentDetailsPresenter from three providers, taking a
 * fresh value from each provider on every injectMembers call. The session state and the first
 * image service are set through the base presenter's own injector helpers. The second image
 * service is written by this class, and that happens after the two base-class fields are set.
 */
package com.lornevan.fmhmobile.library.views.appointments.details;

import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;
import com.lornevan.fmhmobile.library.views.BasePresenter_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class BaseAppointmentDetailsPresenter_MembersInjector implements MembersInjector<BaseAppointmentDetailsPresenter> {
  private final Provider<SessionState> sessionStateProvider;

  private final Provider<FMHImageService> fmhISProvider;

  /**
   * A second provider of the same FMHImageService type, kept apart from fmhISProvider because it
   * feeds the subclass's own imageService field rather than the base presenter's fmhIS field.
   */
  private final Provider<FMHImageService> imageServiceProvider;

  @Override
  public void injectMembers(BaseAppointmentDetailsPresenter instance) {
    BasePresenter_MembersInjector.injectSessionState(instance, sessionStateProvider.get());
    BasePresenter_MembersInjector.injectFmhIS(instance, fmhISProvider.get());
    injectImageService(instance, imageServiceProvider.get());
  }

  public BaseAppointmentDetailsPresenter_MembersInjector(Provider<SessionState> sessionStateProvider,
      Provider<FMHImageService> fmhISProvider, Provider<FMHImageService> imageServiceProvider) {
    this.sessionStateProvider = sessionStateProvider;
    this.fmhISProvider = fmhISProvider;
    this.imageServiceProvider = imageServiceProvider;
  }

  public static MembersInjector<BaseAppointmentDetailsPresenter> create(
      Provider<SessionState> sessionStateProvider, Provider<FMHImageService> fmhISProvider,
      Provider<FMHImageService> imageServiceProvider) {
    return new BaseAppointmentDetailsPresenter_MembersInjector(sessionStateProvider, fmhISProvider, imageServiceProvider);
  }

  /**
   * Assigns the field directly, which compiles only because the presenter declares imageService
   * with package or wider access in this same package.
   */
  @InjectedFieldSignature("com.lornevan.fmhmobile.library.views.appointments.details.BaseAppointmentDetailsPresenter.imageService")
  public static void injectImageService(BaseAppointmentDetailsPresenter instance,
      FMHImageService imageService) {
    instance.imageService = imageService;
  }
}
