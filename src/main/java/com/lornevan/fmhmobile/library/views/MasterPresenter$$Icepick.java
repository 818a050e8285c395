/*
 * Saves and restores the page field of a MasterPresenter through a Bundle under the key "page",
 * and chains to the superclass injector so inherited state is handled as well.
 */
package com.lornevan.fmhmobile.library.views;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MasterPresenter$$Icepick<T extends com.lornevan.fmhmobile.library.views.MasterPresenter> extends Injector.Object<T> {
  private static final Map<java.lang.String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final java.lang.String SUPER = "com.lornevan.fmhmobile.library.views.MasterPresenter$$Icepick.";
  private static final Injector.Helper H = new Injector.Helper(SUPER, BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    // A null bundle means there is nothing to restore, so the target keeps its current page.
    if (state == null) return;
    target.page = H.getInt(state, "page");
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "page", target.page);
  }
}
