/*
 * Saves and restores the fragment's resettingPin flag in a Bundle for Icepick, and chains to the
 * parent class's helper so inherited state is saved and restored with it.
 */
package com.lornevan.fmhmobile.library.views.settings;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class BasePINSettingsFragment$$Icepick<T extends BasePINSettingsFragment> extends com.lornevan.fmhmobile.library.views.settings.MainAccountFragment$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.settings.BasePINSettingsFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means a fresh start, so neither this field nor the parent's state is touched.
    if (state == null) return;
    target.resettingPin = H.getBoolean(state, "resettingPin");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "resettingPin", target.resettingPin);
  }
}
