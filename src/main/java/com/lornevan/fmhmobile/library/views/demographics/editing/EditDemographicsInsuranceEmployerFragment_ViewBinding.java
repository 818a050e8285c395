/*
 * Binds the fragment's seven employer views from the inflated layout after the base class has
 * bound its own views, and on unbind clears those seven fields before letting the base class
 * release its views.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.EditTextWithChangeListener;
import com.lornevan.fmhmobile.library.custom.OpenNotificationSpinner;

public class EditDemographicsInsuranceEmployerFragment_ViewBinding extends BaseEditDemographicsInsuranceFragment_ViewBinding {
    /**
     * Kept so unbind can clear the fields; it is nulled on the first unbind, so a second call
     * throws.
     */
    private EditDemographicsInsuranceEmployerFragment target;

    @UiThread
    public EditDemographicsInsuranceEmployerFragment_ViewBinding(EditDemographicsInsuranceEmployerFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each id is looked up in source and cast to the given type. The quoted text names the
        // field in the error raised if the view is missing or has another type.
        target.edEmployerName = Utils.findRequiredViewAsType(source, R.id.ed_employer_name, "field 'edEmployerName'", EditTextWithChangeListener.class);
        target.edEmployerStreetLine1 = Utils.findRequiredViewAsType(source, R.id.ed_employer_street_line_1, "field 'edEmployerStreetLine1'", EditTextWithChangeListener.class);
        target.edEmployerStreetLine2 = Utils.findRequiredViewAsType(source, R.id.ed_employer_street_line_2, "field 'edEmployerStreetLine2'", EditTextWithChangeListener.class);
        target.edEmployerCity = Utils.findRequiredViewAsType(source, R.id.ed_employer_city, "field 'edEmployerCity'", EditTextWithChangeListener.class);
        target.spinnerEmployerState = Utils.findRequiredViewAsType(source, R.id.spinner_employer_state, "field 'spinnerEmployerState'", OpenNotificationSpinner.class);
        target.tilEmployerZip = Utils.findRequiredViewAsType(source, R.id.til_employer_Zip, "field 'tilEmployerZip'", TextInputLayout.class);
        target.edEmployerZip = Utils.findRequiredViewAsType(source, R.id.ed_employer_zip, "field 'edEmployerZip'", EditTextWithChangeListener.class);
    }

    @Override
    public void unbind() {
        EditDemographicsInsuranceEmployerFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // Nulled so the fragment holds none of these views after unbind.
        target.edEmployerName = null;
        target.edEmployerStreetLine1 = null;
        target.edEmployerStreetLine2 = null;
        target.edEmployerCity = null;
        target.spinnerEmployerState = null;
        target.tilEmployerZip = null;
        target.edEmployerZip = null;

        // Runs last, so the base class releases its own bindings after this class's fields are
        // cleared.
        super.unbind();
    }
}
