/*
 * Saves and restores the presenter's page number in an Android Bundle under a key prefixed with
 * this class's name, and chains to the superclass injector so any state it handles is kept too. A
 * null bundle on restore leaves the target untouched.
 */
package com.lornevan.fmhmobile.library.views.appointments.details;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SingleAppointmentPresenter$$Icepick<T extends SingleAppointmentPresenter> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.appointments.details.SingleAppointmentPresenter$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.page = H.getInt(state, "page");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "page", target.page);
  }
}
