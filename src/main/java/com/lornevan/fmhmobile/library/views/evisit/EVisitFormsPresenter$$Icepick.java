/*
 * Saves and restores the pageLoaded flag and currentFormPg page index of EVisitFormsPresenter in a
 * Bundle, chaining to the parent injector for any inherited state.
 */
package com.lornevan.fmhmobile.library.views.evisit;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

// Generated code from Icepick. Do not modify!
public class EVisitFormsPresenter$$Icepick<T extends EVisitFormsPresenter> extends Injector.Object<T> {
    private static final java.util.Map<String, Bundler<?>> BUNDLERS = new java.util.HashMap<String, Bundler<?>>();

    /**
     * Stores the keys under this class-name prefix in the shared Bundle.
     */
    private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.evisit.EVisitFormsPresenter$$Icepick.", BUNDLERS);

    @Override public void restore(T target, Bundle state) {
        // A null bundle means there is no saved state, so the fields keep their initializers.
        if (state == null) {
            return;
        }
        target.pageLoaded = H.getBoolean(state, "pageLoaded");
        target.currentFormPg = H.getInt(state, "currentFormPg");
        super.restore(target, state);
    }

    @Override public void save(T target, Bundle state) {
        // Runs the parent save first and then writes this class's two fields.
        super.save(target, state);
        H.putBoolean(state, "pageLoaded", target.pageLoaded);
        H.putInt(state, "currentFormPg", target.currentFormPg);
    }
}
