/*
 * Saves and restores the presenter's two boolean state fields in an Android Bundle through
 * Icepick's helper, keyed by field name. Restore reads the flags and then hands on to the parent
 * injector; save hands on first and then writes the flags.
 */
package com.lornevan.fmhmobile.library.views.base;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ScrollUpRecyclerPresenter$$Icepick<T extends ScrollUpRecyclerPresenter> extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper H = new Injector.Helper(
            "com.lornevan.fmhmobile.library.views.base.ScrollUpRecyclerPresenter$$Icepick.", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        // With no saved bundle, the target keeps the values it was constructed with.
        if (state == null) return;
        target.showScrollUpFab = H.getBoolean(state, "showScrollUpFab");
        target.loading = H.getBoolean(state, "loading");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        H.putBoolean(state, "showScrollUpFab", target.showScrollUpFab);
        H.putBoolean(state, "loading", target.loading);
    }
}
