/*
 * Copies PermissionsPresenter's state byte to and from a Bundle for Icepick. It uses the key
 * "state" through a helper scoped by this class's name.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PermissionsPresenter$$Icepick<T extends PermissionsPresenter> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.videovisit.PermissionsPresenter$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle leaves the presenter's starting state in place.
    if (state == null) return;
    target.state = H.getByte(state, "state");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    // The state byte is written after the superclass has saved its own entries.
    H.putByte(state, "state", target.state);
  }
}
