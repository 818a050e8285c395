/*
 * Saves the selected reason id and its list position into a Bundle and restores them, using
 * Icepick's helper with keys prefixed by this class name; restore reads both fields before calling
 * the superclass.
 */
package com.lornevan.fmhmobile.library.views.evisit;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class EVisitReasonPresenter$$Icepick<T extends EVisitReasonPresenter> extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.evisit.EVisitReasonPresenter$$Icepick.", BUNDLERS);

    @Override public void restore(T target, Bundle state) {
        // With no saved Bundle both fields keep their defaults, null and -1, meaning no reason is
        // selected.
        if (state == null) return;
        target.selecedItem = H.getString(state, "selecedItem");
        target.selectedPosition = H.getInt(state, "selectedPosition");
        super.restore(target, state);
    }

    @Override public void save(T target, Bundle state) {
        super.save(target, state);
        H.putString(state, "selecedItem", target.selecedItem);
        H.putInt(state, "selectedPosition", target.selectedPosition);
    }
}
