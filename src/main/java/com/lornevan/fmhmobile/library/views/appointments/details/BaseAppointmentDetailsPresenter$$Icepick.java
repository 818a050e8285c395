/*
 * Saves and restores BaseAppointmentDetailsPresenter's fragmentId in a Bundle, keyed through the
 * helper's class-name prefix, and passes any other state on to the parent injector.
 */
package com.lornevan.fmhmobile.library.views.appointments.details;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

/** Delegating injector for com.lornevan.fmhmobile.library.views.appointments.details.BaseAppointmentDetailsPresenter */
public class BaseAppointmentDetailsPresenter$$Icepick<T extends BaseAppointmentDetailsPresenter> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.appointments.details.BaseAppointmentDetailsPresenter$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle leaves the target untouched, including its constructor-set fragmentId.
    if (state == null) return;
    target.fragmentId = H.getInt(state, "fragmentId");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    // The parent saves its state first, then fragmentId is added alongside it.
    H.putInt(state, "fragmentId", target.fragmentId);
  }
}
