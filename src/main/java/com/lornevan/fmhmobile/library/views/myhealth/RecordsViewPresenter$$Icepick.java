/*
 * Saves and restores the presenter's two @State ints, currentCategory and selectedPosition, in an
 * Android Bundle under keys prefixed by the helper's class-name string. save writes the parent
 * class's state first, while restore reads these fields before calling the parent; a null Bundle
 * returns at once and leaves the target unchanged.
 */
package com.lornevan.fmhmobile.library.views.myhealth;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class RecordsViewPresenter$$Icepick<T extends RecordsViewPresenter> extends HealthRecordSelectionPresenter$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.myhealth.RecordsViewPresenter$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.currentCategory = H.getInt(state, "currentCategory");
    target.selectedPosition = H.getInt(state, "selectedPosition");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "currentCategory", target.currentCategory);
    H.putInt(state, "selectedPosition", target.selectedPosition);
  }

}
