package com.lornevan.fmhmobile.library.views.connections.request;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

/** DO NOT EDIT! Generated file. */

public class AddConnectionPresenter$$Icepick<T extends AddConnectionPresenter> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.connections.request.AddConnectionPresenter$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.page = H.getInt(state, "page");
    target.mergeSsn = H.getBoolean(state, "mergeSsn");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "page", target.page);
    H.putBoolean(state, "mergeSsn", target.mergeSsn);
  }
}
