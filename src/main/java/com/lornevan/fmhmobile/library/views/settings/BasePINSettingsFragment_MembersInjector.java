/*
 * Dagger-generated injector that fills a BasePINSettingsFragment's injected fields from three
 * providers. The session state and image service go in through MainFragment_MembersInjector's
 * static methods, and pinProvider is set directly.
 */
package com.lornevan.fmhmobile.library.views.settings;

import com.lornevan.fmhmobile.library.base.fragments.MainFragment_MembersInjector;
import com.lornevan.fmhmobile.library.db.pin.PinProvider;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BasePINSettingsFragment_MembersInjector implements MembersInjector<BasePINSettingsFragment> {
  private final Provider<SessionState> sessionStateProvider;

  private final Provider<FMHImageService> imageServiceProvider;

  private final Provider<PinProvider> pinProvider;

  public BasePINSettingsFragment_MembersInjector(Provider<SessionState> sessionStateProvider,
      Provider<FMHImageService> imageServiceProvider, Provider<PinProvider> pinProvider) {
    this.sessionStateProvider = sessionStateProvider;
    this.imageServiceProvider = imageServiceProvider;
    this.pinProvider = pinProvider;
  }

  public static MembersInjector<BasePINSettingsFragment> create(
      Provider<SessionState> sessionStateProvider, Provider<FMHImageService> imageServiceProvider,
      Provider<PinProvider> pinProvider) {
    return new BasePINSettingsFragment_MembersInjector(sessionStateProvider, imageServiceProvider, pinProvider);
  }

  // Parent-class fields are injected first, then this class's own pinProvider; each provider's
  // get() is called once per injection.
  @Override
  public void injectMembers(BasePINSettingsFragment instance) {
    MainFragment_MembersInjector.injectSessionState(instance, sessionStateProvider.get());
    MainFragment_MembersInjector.injectImageService(instance, imageServiceProvider.get());
    injectPinProvider(instance, pinProvider.get());
  }

  // Writes the package-private field directly, which is why this injector sits in the fragment's
  // package; the annotation names the field it fills.
  @InjectedFieldSignature("com.lornevan.fmhmobile.library.views.settings.BasePINSettingsFragment.pinProvider")
  public static void injectPinProvider(BasePINSettingsFragment instance,
      PinProvider pinProvider) {
    instance.pinProvider = pinProvider;
  }
}
