/*
 * Saves the presenter's forms flag, single-organization flag and current organization id into a
 * Bundle and reads them back, using Icepick's helper with keys prefixed by this class name. save
 * lets the superclass write its fields first; restore reads these three fields before handing over
 * to the superclass.
 */
package com.lornevan.fmhmobile.library.views.evisit;

import android.os.Bundle;

import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionPresenter$$Icepick;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class EVisitProviderSelectorPresenter$$Icepick<T extends EVisitProviderSelectorPresenter>
        extends RecyclerViewSingleSelectionPresenter$$Icepick<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.evisit.EVisitProviderSelectorPresenter$$Icepick.", BUNDLERS);

    @Override public void restore(T target, Bundle state) {
        // A null Bundle means there is no saved state, so the fields keep their declared defaults
        // and the superclass restore is skipped too.
        if (state == null) return;
        target.formsFlag = H.getBoolean(state, "formsFlag");
        target.singleOrg = H.getBoolean(state, "singleOrg");
        target.currentOrgId = H.getString(state, "currentOrgId");
        super.restore(target, state);
    }

    @Override public void save(T target, Bundle state) {
        super.save(target, state);
        H.putBoolean(state, "formsFlag", target.formsFlag);
        H.putBoolean(state, "singleOrg", target.singleOrg);
        H.putString(state, "currentOrgId", target.currentOrgId);
    }
}
