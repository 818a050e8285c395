/*
 * Saves and restores DeviceSettingsFragment's selectedProxy as an int in a Bundle. The helper uses
 * this class's name as a prefix for the key, so the value does not clash with other keys in the
 * same bundle.
 */
package com.lornevan.fmhmobile.library.views.settings;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class DeviceSettingsFragment$$Icepick<T extends com.lornevan.fmhmobile.library.views.settings.DeviceSettingsFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.settings.DeviceSettingsFragment$$Icepick.", BUNDLERS);

  public void restore(T target, Bundle state) {
    // With no saved bundle the field keeps its current value, which starts at 0.
    if (state == null) return;
    target.selectedProxy = H.getInt(state, "selectedProxy");
    super.restore(target, state);
  }

  public void save(T target, Bundle state) {
    // Superclass state is written first, then this class's own field.
    super.save(target, state);
    H.putInt(state, "selectedProxy", target.selectedProxy);
  }

}
