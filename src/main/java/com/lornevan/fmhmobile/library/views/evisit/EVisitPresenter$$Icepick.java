/*
 * Copies the eight @State fields of an EVisitPresenter into an Android Bundle and back through
 * Icepick's Injector.Helper, which builds each key from the prefix string and the field name. save
 * writes the superclass's fields first and then these. restore reads these and then hands off to
 * the superclass.
 */
package com.lornevan.fmhmobile.library.views.evisit;

import android.os.Bundle;

import com.lornevan.fmhmobile.library.views.MasterPresenter$$Icepick;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class EVisitPresenter$$Icepick<T extends EVisitPresenter> extends MasterPresenter$$Icepick<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.evisit.EVisitPresenter$$Icepick.", BUNDLERS);

    @Override public void restore(T target, Bundle state) {
        // A null bundle returns at once, so neither these fields nor the superclass's fields are
        // touched.
        if (state == null) return;
        target.warningVisible = H.getBoolean(state, "warningVisible");
        target.tosAccepted = H.getBoolean(state, "tosAccepted");
        target.formSize = H.getInt(state, "formSize");
        target.reason = H.getString(state, "reason");
        target.providerName = H.getString(state, "providerName");
        target.providerId = H.getString(state, "providerId");
        target.charge = H.getDouble(state, "charge");
        target.totalPages = H.getInt(state, "totalPages");
        super.restore(target, state);
    }

    @Override public void save(T target, Bundle state) {
        super.save(target, state);
        H.putBoolean(state, "warningVisible", target.warningVisible);
        H.putBoolean(state, "tosAccepted", target.tosAccepted);
        H.putInt(state, "formSize", target.formSize);
        H.putString(state, "reason", target.reason);
        H.putString(state, "providerName", target.providerName);
        H.putString(state, "providerId", target.providerId);
        H.putDouble(state, "charge", target.charge);
        H.putInt(state, "totalPages", target.totalPages);
    }
}
