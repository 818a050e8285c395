/*
 * Copies four PinActivity fields into and out of a Bundle under fixed string keys, chaining to the
 * BaseActivity helper so the parent's state is handled in the same pass. restore does nothing when
 * the bundle is null, and otherwise sets these fields before the parent's. save writes the
 * parent's state first and then these four.
 */
package com.lornevan.fmhmobile.library.pin;

import android.os.Bundle;

import com.lornevan.fmhmobile.library.activities.base.BaseActivity$$Icepick;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PinActivity$$Icepick<T extends PinActivity> extends BaseActivity$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.pin.PinActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.tryingToLogin = H.getBoolean(state, "tryingToLogin");
    target.verifyingPin = H.getBoolean(state, "verifyingPin");
    // possiblePin is the only field here read as a string, so it may come back null.
    target.possiblePin = H.getString(state, "possiblePin");
    target.changingPin = H.getBoolean(state, "changingPin");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "tryingToLogin", target.tryingToLogin);
    H.putBoolean(state, "verifyingPin", target.verifyingPin);
    H.putString(state, "possiblePin", target.possiblePin);
    H.putBoolean(state, "changingPin", target.changingPin);
  }
}
