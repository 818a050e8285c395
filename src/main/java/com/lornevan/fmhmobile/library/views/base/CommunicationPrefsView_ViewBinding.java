/*
 * Assigns CommunicationPrefsView's telephone and pharmacy fields from the layout and clears them
 * again on unbind. The one-argument constructor uses the view itself as the lookup source. unbind
 * can run only once, because it clears target first.
 */
package com.lornevan.fmhmobile.library.views.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.telephone.TelephoneView;
import com.lornevan.fmhmobile.library.views.rxrenewal.PreferredPharmacyView;

public class CommunicationPrefsView_ViewBinding implements Unbinder {
    private CommunicationPrefsView target;

    @UiThread
    public CommunicationPrefsView_ViewBinding(CommunicationPrefsView target) {
        this(target, target);
    }

    @UiThread
    public CommunicationPrefsView_ViewBinding(CommunicationPrefsView target, View source) {
        this.target = target;

        // Each lookup fails at bind time if the ID is missing or the view is not of the expected
        // class.
        target.telephoneView = Utils.findRequiredViewAsType(source, R.id.telev_pref, "field 'telephoneView'", TelephoneView.class);
        target.pharmacyView = Utils.findRequiredViewAsType(source, R.id.pharmv_pref, "field 'pharmacyView'", PreferredPharmacyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local first, so that this binding's reference can be cleared
        // before the view's fields are nulled.
        CommunicationPrefsView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.telephoneView = null;
        target.pharmacyView = null;
    }
}
