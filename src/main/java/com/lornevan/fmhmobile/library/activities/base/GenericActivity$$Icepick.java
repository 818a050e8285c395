package com.lornevan.fmhmobile.library.activities.base;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class GenericActivity$$Icepick<T extends GenericActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.activities.base.GenericActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.actionBarTitle = H.getString(state, "actionBarTitle");
    target.actionBarSubTitle = H.getString(state, "actionBarSubTitle");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "actionBarTitle", target.actionBarTitle);
    H.putString(state, "actionBarSubTitle", target.actionBarSubTitle);
  }
}
