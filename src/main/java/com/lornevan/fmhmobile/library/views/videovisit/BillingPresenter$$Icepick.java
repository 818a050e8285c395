/*
 * Icepick injector for BillingPresenter that writes its state and billingToken fields into a
 * Bundle and reads them back under the same keys. Restore does nothing for a null Bundle, and both
 * methods also run the parent injector's work: after reading on restore and before writing on
 * save.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class BillingPresenter$$Icepick<T extends BillingPresenter> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.videovisit.BillingPresenter$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.state = H.getInt(state, "state");
    target.billingToken = H.getString(state, "billingToken");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "state", target.state);
    H.putString(state, "billingToken", target.billingToken);
  }
}
