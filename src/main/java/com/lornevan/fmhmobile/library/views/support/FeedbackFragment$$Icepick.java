/*
 * Extends the base Icepick helper so that it also keeps FeedbackFragment's selectedArea under the
 * key selectedArea. The chosen spinner position survives recreation along with emailAddress.
 */
package com.lornevan.fmhmobile.library.views.support;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"unchecked", "deprecation"}) public class FeedbackFragment$$Icepick<T extends com.lornevan.fmhmobile.library.views.support.FeedbackFragment> extends DeskRequestFragment$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.support.FeedbackFragment$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // With no saved Bundle, selectedArea keeps its field default of -1, and the superclass restore
    // is skipped as well.
    if (state == null) return;
    target.selectedArea = H.getInt(state, "selectedArea");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    // Written after the base save of emailAddress.
    H.putInt(state, "selectedArea", target.selectedArea);
  }
}
