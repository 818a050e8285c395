/*
 * Saves and restores the presenter's pageInited flag in a Bundle through Icepick, under a key made
 * of the helper's class-name prefix and the field name. A null bundle restores nothing, so the
 * field keeps its current value.
 */
package com.lornevan.fmhmobile.library.views.forms;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class FormViewPresenter$$Icepick<T extends FormViewPresenter> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper HELPER = new Injector.Helper("com.lornevan.fmhmobile.library.views.forms.FormViewPresenter$$Icepick.", BUNDLERS);
  @Override
  public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.pageInited = HELPER.getBoolean(state, "pageInited");
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    // The parent's state is written first; restore reads this field and then delegates.
    super.save(target, state);
    HELPER.putBoolean(state, "pageInited", target.pageInited);
  }
}
