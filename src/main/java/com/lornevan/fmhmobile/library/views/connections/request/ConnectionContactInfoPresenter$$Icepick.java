/*
 * Copies the presenter's four @State fields (three spinner positions and the list of state names)
 * into a Bundle and back, each under the helper's prefix plus the field name. save writes the
 * parent injector's fields before these. restore reads these and then passes on to the parent.
 */
package com.lornevan.fmhmobile.library.views.connections.request;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ConnectionContactInfoPresenter$$Icepick<T extends ConnectionContactInfoPresenter> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.connections.request.ConnectionContactInfoPresenter$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // A null Bundle leaves every field at its current value.
    if (state == null) return;
    target.selectedPhoneType = H.getInt(state, "selectedPhoneType");
    target.selectedPhoneCountry = H.getInt(state, "selectedPhoneCountry");
    target.selectedState = H.getInt(state, "selectedState");
    target.stateList = H.getStringArrayList(state, "stateList");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "selectedPhoneType", target.selectedPhoneType);
    H.putInt(state, "selectedPhoneCountry", target.selectedPhoneCountry);
    H.putInt(state, "selectedState", target.selectedState);
    H.putStringArrayList(state, "stateList", target.stateList);
  }
}
