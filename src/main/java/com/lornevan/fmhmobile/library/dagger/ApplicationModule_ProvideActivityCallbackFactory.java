/*
 * Supplies the lifecycle callbacks by asking its two providers for the application and the
 * broadcast receiver and then calling ApplicationModule.provideActivityCallback. The static method
 * lets callers that already hold both objects skip the providers. Either path rejects a null
 * result.
 */
package com.lornevan.fmhmobile.library.dagger;

import android.app.Application;

import com.lornevan.fmhmobile.library.notification.FMHBroadcastReceiver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideActivityCallbackFactory implements Factory<Application.ActivityLifecycleCallbacks> {
  private final ApplicationModule module;

  private final Provider<Application> appProvider;

  private final Provider<FMHBroadcastReceiver> broadcastReceiverProvider;

  public ApplicationModule_ProvideActivityCallbackFactory(ApplicationModule module,
      Provider<Application> appProvider,
      Provider<FMHBroadcastReceiver> broadcastReceiverProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.broadcastReceiverProvider = broadcastReceiverProvider;
  }

  @Override
  public Application.ActivityLifecycleCallbacks get() {
    // get() does no caching: each call asks both providers again and builds a new
    // GlobalActivityListener.
    return provideActivityCallback(module, appProvider.get(), broadcastReceiverProvider.get());
  }

  public static ApplicationModule_ProvideActivityCallbackFactory create(ApplicationModule module,
      Provider<Application> appProvider,
      Provider<FMHBroadcastReceiver> broadcastReceiverProvider) {
    return new ApplicationModule_ProvideActivityCallbackFactory(module, appProvider, broadcastReceiverProvider);
  }

  public static Application.ActivityLifecycleCallbacks provideActivityCallback(
      ApplicationModule instance, Application application,
      FMHBroadcastReceiver broadcastReceiver) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null,
    // because this binding is not marked nullable.
    return Preconditions.checkNotNullFromProvides(instance.provideActivityCallback(application, broadcastReceiver));
  }
}
