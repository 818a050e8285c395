/*
 * Copies the two @State booleans of a FormsListPresenter into a Bundle and back, using a helper
 * whose keys are prefixed with this class's qualified name. save writes the superclass's entries
 * before its own.
 */
package com.lornevan.fmhmobile.library.views.forms;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

/**
 * Generated code from Icepick. Do not modify!
 */
public class FormsListPresenter$$Icepick<T extends FormsListPresenter> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.forms.FormsListPresenter$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle leaves the field defaults as they are: newScreen true and isInterfaceFormsOnly
    // false.
    if (state == null) {
      return;
    }
    target.newScreen = H.getBoolean(state, "newScreen");
    target.isInterfaceFormsOnly = H.getBoolean(state, "isInterfaceFormsOnly");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "newScreen", target.newScreen);
    H.putBoolean(state, "isInterfaceFormsOnly", target.isInterfaceFormsOnly);
  }
}
