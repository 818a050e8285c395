/*
 * Saves and restores the presenter's byte state field in a Bundle under a class-prefixed key. Save
 * runs the superclass step first and then writes state; restore reads state first and then
 * delegates.
 */
package com.lornevan.fmhmobile.library.views.util;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class BaseNotificationPresenter$$Icepick<T extends BaseNotificationPresenter> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.util.BaseNotificationPresenter$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so state keeps its current value and the superclass
    // restore is skipped as well.
    if (state == null) {
      return;
    }
    target.state = H.getByte(state, "state");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putByte(state, "state", target.state);
  }
}
