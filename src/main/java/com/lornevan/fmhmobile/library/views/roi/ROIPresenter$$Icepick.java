package com.lornevan.fmhmobile.library.views.roi;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ROIPresenter$$Icepick<T extends ROIPresenter> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.roi.ROIPresenter$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle leaves the fields at their current values.
    if (state == null) {
      return;
    }
    // Keys match the field names, so renaming a field means changing these strings too.
    target.subTitle = H.getString(state, "subTitle");
    target.wasRoiDeclined = H.getBoolean(state, "wasRoiDeclined");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "subTitle", target.subTitle );
    H.putBoolean(state, "wasRoiDeclined", target.wasRoiDeclined );
  }
}
