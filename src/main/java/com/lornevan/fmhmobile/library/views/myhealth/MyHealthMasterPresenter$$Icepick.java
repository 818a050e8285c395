/*
 * Saves and restores the presenter's `loaded` and `filter` fields through an Android `Bundle`,
 * using keys prefixed with this class name by the `Injector.Helper`. `save` lets the parent write
 * its fields first. `restore` reads these two fields and then delegates to the parent.
 */
package com.lornevan.fmhmobile.library.views.myhealth;

import android.os.Bundle;

import com.lornevan.fmhmobile.library.views.MasterPresenter$$Icepick;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MyHealthMasterPresenter$$Icepick<T extends MyHealthMasterPresenter> extends MasterPresenter$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.myhealth.MyHealthMasterPresenter$$Icepick.", MyHealthMasterPresenter$$Icepick.BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the target keeps its current field values.
    if (state == null) { return; }
    target.loaded = H.getBoolean(state, "loaded");
    target.filter = H.getString(state, "filter");

    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "loaded", target.loaded);
    H.putString(state, "filter", target.filter);
  }
}
