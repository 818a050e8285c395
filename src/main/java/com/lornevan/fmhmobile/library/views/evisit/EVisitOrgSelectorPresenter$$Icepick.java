/*
 * Copies the presenter's formsFlag into and out of an Android Bundle under a key prefixed with
 * this class's name. It chains to the parent selection presenter's saver so the inherited state
 * travels in the same Bundle.
 */
package com.lornevan.fmhmobile.library.views.evisit;

import android.os.Bundle;

import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionPresenter$$Icepick;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class EVisitOrgSelectorPresenter$$Icepick<T extends EVisitOrgSelectorPresenter> extends RecyclerViewSingleSelectionPresenter$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.evisit.EVisitOrgSelectorPresenter$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means nothing was saved, so formsFlag keeps its initializer and the parent
    // restore is skipped as well.
    if (state == null) return;
    target.formsFlag = H.getBoolean(state, "formsFlag");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "formsFlag", target.formsFlag);
  }

}
