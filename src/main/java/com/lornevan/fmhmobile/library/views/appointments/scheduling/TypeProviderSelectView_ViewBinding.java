/*
 * Finds the four views of `TypeProviderSelectView` by id and assigns them to its fields; `unbind`
 * clears those fields again.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.HintSpinner;

public class TypeProviderSelectView_ViewBinding implements Unbinder {
    private TypeProviderSelectView target;

    @UiThread
    public TypeProviderSelectView_ViewBinding(TypeProviderSelectView target) {
        // With one argument, the target view itself is the root searched for the ids.
        this(target, target);
    }

    @UiThread
    public TypeProviderSelectView_ViewBinding(TypeProviderSelectView target, View source) {
        this.target = target;

        // A view that is missing or of the wrong type throws, and the quoted field description
        // goes into the error message.
        target.spinnerOrgs = Utils.findRequiredViewAsType(source, R.id.spinner_org, "field 'spinnerOrgs'", HintSpinner.class);
        target.spinnerApptTypes = Utils.findRequiredViewAsType(source, R.id.spinner_appt_type, "field 'spinnerApptTypes'", HintSpinner.class);
        target.spinnerProvider = Utils.findRequiredViewAsType(source, R.id.spinner_provider, "field 'spinnerProvider'", HintSpinner.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TypeProviderSelectView target = this.target;
        // `target` is nulled before the fields, so a second `unbind` throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops this view's references to the spinners and button.
        target.spinnerOrgs = null;
        target.spinnerApptTypes = null;
        target.spinnerProvider = null;
        target.btnNext = null;
    }
}
