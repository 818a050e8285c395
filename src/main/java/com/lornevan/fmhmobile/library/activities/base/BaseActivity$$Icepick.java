/*
 * Copies the activity's shouldBeFinishing flag into and out of a Bundle, layered on the parent
 * helper so the parent's saved fields are handled through super.
 */
package com.lornevan.fmhmobile.library.activities.base;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity$$Icepick<T extends BaseActivity> extends com.lornevan.fmhmobile.library.activities.base.GenericActivity$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  /**
   * Keys get this class name as prefix, so the flag is stored under a class-qualified key rather
   * than the bare field name.
   */
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.activities.base.BaseActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means a fresh start, so the field keeps its default and the parent restore is
    // skipped as well.
    if (state == null) {
      return;
    }
    target.shouldBeFinishing = H.getBoolean(state, "shouldBeFinishing");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "shouldBeFinishing", target.shouldBeFinishing);
  }
}
