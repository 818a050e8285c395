/*
 * Fills ActivityHolder.activity from a provider of AppCompatActivity. injectMembers asks the
 * provider for an activity on each call and passes it to the static injectActivity, which can also
 * be called directly with an activity already in hand.
 */
package com.lornevan.fmhmobile.library.dagger;

import androidx.appcompat.app.AppCompatActivity;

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
public final class ActivityComponent_ActivityHolder_MembersInjector implements MembersInjector<ActivityComponent.ActivityHolder> {
  private final Provider<AppCompatActivity> activityProvider;

  public ActivityComponent_ActivityHolder_MembersInjector(
      Provider<AppCompatActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<ActivityComponent.ActivityHolder> create(
      Provider<AppCompatActivity> activityProvider) {
    return new ActivityComponent_ActivityHolder_MembersInjector(activityProvider);
  }

  @Override
  public void injectMembers(ActivityComponent.ActivityHolder instance) {
    // The provider is queried on every injection; whether it returns the same activity each time
    // depends on how that provider is scoped.
    injectActivity(instance, activityProvider.get());
  }

  @InjectedFieldSignature("com.lornevan.fmhmobile.library.dagger.ActivityComponent.ActivityHolder.activity")
  public static void injectActivity(ActivityComponent.ActivityHolder instance, AppCompatActivity activity) {
    instance.activity = activity;
  }
}
