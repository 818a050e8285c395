/*
 * Saves and restores ExperianQuestionPresenter's currentQuestion index in a Bundle under a key
 * prefixed with the class's full name. It chains to the parent injector, which handles any
 * superclass state.
 */
package com.lornevan.fmhmobile.library.views.connections.request;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ExperianQuestionPresenter$$Icepick<T extends ExperianQuestionPresenter> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.connections.request.ExperianQuestionPresenter$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // With no saved bundle, currentQuestion keeps its field default.
    if (state == null) return;
    target.currentQuestion = H.getInt(state, "currentQuestion");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "currentQuestion", target.currentQuestion);
  }
}
