/*
 * Saves and restores the pay-now presenter's payMode, state, url and tokenData in an Android
 * Bundle, under keys prefixed with this class name. A rebuilt presenter therefore resumes at the
 * same payment step with the same billing URL and token.
 */
package com.lornevan.fmhmobile.library.views.evisit;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class EVisitPayNowPresenter$$Icepick<T extends EVisitPayNowPresenter> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.evisit.EVisitPayNowPresenter$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means nothing was saved, so the fields keep their initializers, for example
    // state stays STATE_INIT.
    if (state == null) return;
    target.payMode = H.getBoolean(state, "payMode");
    target.state = H.getInt(state, "state");
    target.url = H.getString(state, "url");
    target.tokenData = H.getString(state, "tokenData");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "payMode", target.payMode);
    H.putInt(state, "state", target.state);
    H.putString(state, "url", target.url);
    H.putString(state, "tokenData", target.tokenData);
  }

}
