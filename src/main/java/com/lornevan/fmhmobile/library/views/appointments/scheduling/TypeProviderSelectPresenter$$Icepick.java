/*
 * Saves the three spinner positions of `TypeProviderSelectPresenter` into a Bundle and reads them
 * back. Each key is prefixed by the class name held in `H`.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TypeProviderSelectPresenter$$Icepick<T extends TypeProviderSelectPresenter> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.appointments.scheduling.TypeProviderSelectPresenter$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle leaves the fields at their -1 defaults and skips the superclass restore.
    if (state == null) return;
    target.orgSelection = H.getInt(state, "orgSelection");
    target.typeSelection = H.getInt(state, "typeSelection");
    target.providerSelection = H.getInt(state, "providerSelection");
    // The superclass restore runs after these fields are set, while `save` calls the superclass
    // first.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "orgSelection", target.orgSelection);
    H.putInt(state, "typeSelection", target.typeSelection);
    H.putInt(state, "providerSelection", target.providerSelection);
  }
}
