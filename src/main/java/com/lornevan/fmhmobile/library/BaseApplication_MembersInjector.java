/*
 * Fills BaseApplication's public activityLifecycleCallbacks field from a Provider. create wraps
 * the Provider in an injector; injectMembers takes a value from it and passes it to the static
 * injectActivityLifecycleCallbacks, which assigns the field. BaseApplication.onCreate relies on
 * this having run through appComponent.inject before it registers the callbacks, because
 * registration uses whatever the field holds at that moment.
 */
package com.lornevan.fmhmobile.library;

import android.app.Application;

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
public final class BaseApplication_MembersInjector implements MembersInjector<BaseApplication> {
  private final Provider<Application.ActivityLifecycleCallbacks> activityLifecycleCallbacksProvider;

  public BaseApplication_MembersInjector(
      Provider<Application.ActivityLifecycleCallbacks> activityLifecycleCallbacksProvider) {
    this.activityLifecycleCallbacksProvider = activityLifecycleCallbacksProvider;
  }

  public static MembersInjector<BaseApplication> create(
      Provider<Application.ActivityLifecycleCallbacks> activityLifecycleCallbacksProvider) {
    return new BaseApplication_MembersInjector(activityLifecycleCallbacksProvider);
  }

  @Override
  public void injectMembers(BaseApplication instance) {
    // get is called on each injection, so whether the same callbacks object comes back each time
    // depends on the Provider's scope.
    injectActivityLifecycleCallbacks(instance, activityLifecycleCallbacksProvider.get());
  }

  @InjectedFieldSignature("com.lornevan.fmhmobile.library.BaseApplication.activityLifecycleCallbacks")
  public static void injectActivityLifecycleCallbacks(BaseApplication instance,
      Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
    instance.activityLifecycleCallbacks = activityLifecycleCallbacks;
  }
}
