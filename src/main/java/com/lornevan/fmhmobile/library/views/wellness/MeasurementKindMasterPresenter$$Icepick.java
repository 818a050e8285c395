/*
 * Writes the presenter's directToMeasurement flag into a Bundle on save and reads it back on
 * restore, each time handing the rest of the state to the parent class's handler.
 */
package com.lornevan.fmhmobile.library.views.wellness;

import android.os.Bundle;

import com.lornevan.fmhmobile.library.views.MasterPresenter$$Icepick;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MeasurementKindMasterPresenter$$Icepick<T extends MeasurementKindMasterPresenter> extends MasterPresenter$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.wellness.MeasurementKindMasterPresenter$$Icepick.", BUNDLERS);

  @Override
  public void restore(T presenter, Bundle state) {
    // A null Bundle leaves the presenter untouched, including the parent's fields.
    if (state == null) {
      return;
    }
    // The flag is read before the parent restores its own fields.
    presenter.directToMeasurement = H.getBoolean(state, "directToMeasurement");
    super.restore(presenter, state);
  }

  @Override
  public void save(T presenter, Bundle state) {
    super.save(presenter, state);
    H.putBoolean(state, "directToMeasurement", presenter.directToMeasurement);
  }
}
