package com.lornevan.fmhmobile.library.views.healthrecord.uploading;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

/**
 * Connects the five views of the height layout to its bound fields, and later releases them. The
 * constructor looks each view up by id within source and assigns it, cast to the field's type, to
 * the matching field of target. findRequiredViewAsType throws IllegalStateException naming the
 * field if a required view is absent. unbind nulls every field and the stored target, so a second
 * call throws.
 */
public class AddVitalsHeightEntryLayout_ViewBinding implements Unbinder {
    private AddVitalsHeightEntryLayout target;

    @UiThread
    public AddVitalsHeightEntryLayout_ViewBinding(AddVitalsHeightEntryLayout target) {
        // The single-argument form searches the target layout's own view tree.
        this(target, target);
    }

    @UiThread
    public AddVitalsHeightEntryLayout_ViewBinding(AddVitalsHeightEntryLayout target, View source) {
        this.target = target;

        target.spinnerFeet = Utils.findRequiredViewAsType(source, R.id.spinner_feet, "field 'spinnerFeet'", Spinner.class);
        target.spinnerInches = Utils.findRequiredViewAsType(source, R.id.spinner_inches, "field 'spinnerInches'", Spinner.class);
        target.spinnerUnits = Utils.findRequiredViewAsType(source, R.id.spinner_units, "field 'spinnerUnits'", Spinner.class);
        target.edValue = Utils.findRequiredViewAsType(source, R.id.ed_value, "field 'edValue'", EditText.class);
        target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.height_value_container, "field 'viewFlipper'", ViewFlipper.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddVitalsHeightEntryLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind fail at the null check above.
        this.target = null;

        target.spinnerFeet = null;
        target.spinnerInches = null;
        target.spinnerUnits = null;
        target.edValue = null;
        target.viewFlipper = null;
    }
}
