/*
 * Copies VideoVisitActivity's six @State fields into a saved-state Bundle and back, on top of the
 * base activity's saved-state handling. save lets the base class write its fields first and then
 * adds these six. restore reads these six and then hands the bundle to the base class. A null
 * bundle returns at once, so every field keeps its current value.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.os.Bundle;

import com.lornevan.fmhmobile.library.activities.base.BaseActivity$$Icepick;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class VideoVisitActivity$$Icepick<T extends VideoVisitActivity> extends BaseActivity$$Icepick<T> {
  private static final Map<String,Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.videovisit.VideoVisitActivity$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    // Keys are the field names and must match the puts in save one for one.
    target.returnToPatient = H.getString(state, "returnToPatient");
    target.flipperPage = H.getInt(state, "flipperPage");
    target.billingEnabled = H.getBoolean(state, "billingEnabled");
    target.showXMenu = H.getBoolean(state, "showXMenu");
    target.showActionBar = H.getBoolean(state, "showActionBar");
    target.permissionsRequested = H.getBoolean(state, "permissionsRequested");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // Base fields are written before this class's, while restore reads this class's fields before
    // the base ones.
    super.save(target, state);
    H.putString(state, "returnToPatient", target.returnToPatient );
    H.putInt(state, "flipperPage", target.flipperPage );
    H.putBoolean(state, "billingEnabled", target.billingEnabled );
    H.putBoolean(state, "showXMenu", target.showXMenu );
    H.putBoolean(state, "showActionBar", target.showActionBar );
    H.putBoolean(state, "permissionsRequested", target.permissionsRequested );
  }
}
