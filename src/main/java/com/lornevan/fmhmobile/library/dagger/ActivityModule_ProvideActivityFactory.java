package com.lornevan.fmhmobile.library.dagger;

import androidx.appcompat.app.AppCompatActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Each get() asks the module again; the activity component wraps this factory so one activity
 * comes back per component.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("com.lornevan.fmhmobile.library.dagger.scopes.FMHActivity")
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ActivityModule_ProvideActivityFactory implements Factory<AppCompatActivity> {
  private final ActivityModule module;

  public ActivityModule_ProvideActivityFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public AppCompatActivity get() {
    return provideActivity(module);
  }

  public static ActivityModule_ProvideActivityFactory create(ActivityModule module) {
    return new ActivityModule_ProvideActivityFactory(module);
  }

  public static AppCompatActivity provideActivity(ActivityModule instance) {
    // Throws NullPointerException if the module holds no activity.
    return Preconditions.checkNotNullFromProvides(instance.provideActivity());
  }
}
