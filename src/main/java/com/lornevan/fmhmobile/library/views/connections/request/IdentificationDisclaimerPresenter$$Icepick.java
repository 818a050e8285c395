/*
 * Saves and restores the presenter's two boolean flags to and from an Android Bundle. Each key is
 * the field name, and the helper adds this class's name as a prefix.
 */
package com.lornevan.fmhmobile.library.views.connections.request;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class IdentificationDisclaimerPresenter$$Icepick<T extends IdentificationDisclaimerPresenter> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.connections.request.IdentificationDisclaimerPresenter$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means nothing was saved, so both fields keep their initial false values.
    if (state == null) return;
    target.hasRequestedConnection = H.getBoolean(state, "hasRequestedConnection");
    target.isExperian = H.getBoolean(state, "isExperian");
    // The subclass fields are restored first and the superclass afterwards, while save runs in the
    // reverse order.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "hasRequestedConnection", target.hasRequestedConnection);
    H.putBoolean(state, "isExperian", target.isExperian);
  }
}
