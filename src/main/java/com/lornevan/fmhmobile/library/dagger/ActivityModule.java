/*
 * Keeps the activity passed in at construction and returns it whenever the activity subcomponent
 * needs an AppCompatActivity, so each module instance serves the one activity it was built with.
 */
package com.lornevan.fmhmobile.library.dagger;

import androidx.appcompat.app.AppCompatActivity;

import com.lornevan.fmhmobile.library.dagger.scopes.FMHActivity;

import dagger.Provides;

@dagger.Module
public class ActivityModule {

    AppCompatActivity appCompatActivity;

    public ActivityModule(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    @FMHActivity
    @Provides
    AppCompatActivity provideActivity() {
        return appCompatActivity;
    }

}
