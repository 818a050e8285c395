/*
 * A Dagger subcomponent for one activity. Its builder takes an ActivityModule, and inject fills an
 * ActivityHolder's activity field with the activity that module holds. ApplicationComponent hands
 * out this builder through refreshActivityComponent.
 */
package com.lornevan.fmhmobile.library.dagger;

import androidx.appcompat.app.AppCompatActivity;

import com.lornevan.fmhmobile.library.dagger.scopes.FMHActivity;

import dagger.Subcomponent;

import javax.inject.Inject;

@FMHActivity
@Subcomponent(modules = ActivityModule.class)
public interface ActivityComponent {

    void inject(ActivityHolder holder);


    class ActivityHolder {

        @FMHActivity
        @Inject
        public AppCompatActivity activity;

    }

    @Subcomponent.Builder
    interface Builder {
        Builder activityModule(ActivityModule activityModule);
        ActivityComponent build();
    }

}
