/*
 * Keeps the presenter's `loaded` and `clinicalInt` fields across recreation by writing them to and
 * reading them from an Android `Bundle` under keys prefixed with this class's name, with the
 * parent class handling its own fields. `save` stores the parent's state first. `restore` does
 * nothing on a null bundle.
 */
package com.lornevan.fmhmobile.library.views.myhealth;

import android.os.Bundle;

import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionPresenter$$Icepick;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MyHealthLandingPresenter$$Icepick<T extends MyHealthLandingPresenter> extends RecyclerViewSingleSelectionPresenter$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.myhealth.MyHealthLandingPresenter$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    // Fields are set before the parent restores its state. A null bundle leaves the declared
    // defaults in place: `loaded` true and `clinicalInt` -1.
    target.loaded = H.getBoolean(state, "loaded");
    target.clinicalInt = H.getInt(state, "clinicalInt");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "loaded", target.loaded);
    H.putInt(state, "clinicalInt", target.clinicalInt);
  }
}
