/*
 * Saves and restores a wizard presenter's current page number and its list of warning texts to and
 * from an Android Bundle through Icepick. The helper carries this class's qualified name as a
 * prefix and reads or writes each field under its own key.
 */
package com.lornevan.fmhmobile.library.views.wizard;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class BaseWizardPresenter$$Icepick<T extends BaseWizardPresenter> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.wizard.BaseWizardPresenter$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved state, the fields keep their current values.
    if (state == null) { return; }
    target.page = H.getInt(state, "page");
    target.presentWarnings = H.getStringArrayList(state, "presentWarnings");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "page", target.page);
    H.putStringArrayList(state, "presentWarnings", target.presentWarnings);
  }
}
