/*
 * Saves the fragment's emailAddress field into a Bundle and restores it, under the key
 * emailAddress, through an Icepick helper built with an empty bundler map.
 */
package com.lornevan.fmhmobile.library.views.support;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"unchecked", "deprecation"}) public class DeskRequestFragment$$Icepick<T extends com.lornevan.fmhmobile.library.views.support.DeskRequestFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.support.DeskRequestFragment$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // A null Bundle, as on a first creation, leaves emailAddress untouched and also skips the
    // superclass restore.
    if (state == null) return;
    target.emailAddress = H.getString(state, "emailAddress");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // The superclass state is written first and emailAddress after it; restore reads them in the
    // reverse order.
    super.save(target, state);
    H.putString(state, "emailAddress", target.emailAddress);
  }
}
