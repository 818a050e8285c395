/*
 * Saves and restores the presenter's blocked flag and clinicalType in a Bundle, with keys prefixed
 * by this class name through the Injector.Helper. save writes the parent's state first and then
 * these two fields. restore reads these two fields and then hands off to the parent. A null Bundle
 * leaves the target unchanged.
 */
package com.lornevan.fmhmobile.library.views.myhealth;

import android.os.Bundle;

import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionPresenter$$Icepick;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class HealthRecordSelectionPresenter$$Icepick<T extends HealthRecordSelectionPresenter<?>> extends RecyclerViewSingleSelectionPresenter$$Icepick<T> {

    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    private static final String $$PREFIX = "com.lornevan.fmhmobile.library.views.myhealth.HealthRecordSelectionPresenter$$Icepick.";

    private static final Injector.Helper H = new Injector.Helper($$PREFIX, BUNDLERS);


    @Override public void restore(T target, Bundle state) {
        if (state == null) {
            return;
        }
        target.blocked = H.getBoolean(state, "blocked");
        target.clinicalType = H.getString(state, "clinicalType");
        super.restore(target, state);
    }

    @Override public void save(T target, Bundle state) {
        super.save(target, state);
        H.putBoolean(state, "blocked", target.blocked);
        H.putString(state, "clinicalType", target.clinicalType);
    }
}
