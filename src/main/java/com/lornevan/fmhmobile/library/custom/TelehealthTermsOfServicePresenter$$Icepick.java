/*
 * Saves and restores the presenter's showTosWarning flag in a Bundle, through an Icepick helper
 * that uses the class-name prefix for its keys.
 */
package com.lornevan.fmhmobile.library.custom;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TelehealthTermsOfServicePresenter$$Icepick<T extends TelehealthTermsOfServicePresenter> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.custom.TelehealthTermsOfServicePresenter$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so restore returns without touching the target or
    // calling super.
    if (state == null) {
      return;
    }
    target.showTosWarning = H.getBoolean(state, "showTosWarning");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // The parent's state is written first, then the flag.
    super.save(target, state);
    H.putBoolean(state, "showTosWarning", target.showTosWarning);
  }
}
