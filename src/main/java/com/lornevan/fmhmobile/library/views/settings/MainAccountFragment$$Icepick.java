/*
 * Saves and restores MainAccountFragment's selectedProxy as an int in a Bundle, under a key
 * prefixed with this class's name. Subclasses inherit this through the Icepick type parameter.
 */
package com.lornevan.fmhmobile.library.views.settings;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

/**
 * A null bundle leaves selectedProxy at its current value.
 */
public class MainAccountFragment$$Icepick<T extends com.lornevan.fmhmobile.library.views.settings.MainAccountFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.settings.MainAccountFragment$$Icepick.", BUNDLERS);

  public void restore(T target, Bundle state) {
    if (state == null) return;
    target.selectedProxy = H.getInt(state, "selectedProxy");
    super.restore(target, state);
  }

  public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "selectedProxy", target.selectedProxy);
  }

}
