/*
 * Connects the fragment's fields to views in its layout and releases them again. The constructor
 * first lets the base binding do its part. It then looks up each view by id as required, casting
 * it to the field's type, and sends date-of-birth clicks to the fragment's onClick through a
 * debouncing listener. unbind reverses this once: it nulls each field, removes the listener, then
 * calls the base unbind.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.EditTextWithChangeListener;
import com.lornevan.fmhmobile.library.custom.OpenNotificationSpinner;

public class EditDemographicsInsuranceHolderFragment_ViewBinding extends BaseEditDemographicsInsuranceFragment_ViewBinding {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private EditDemographicsInsuranceHolderFragment target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View edHolderDobView;

  @UiThread
  public EditDemographicsInsuranceHolderFragment_ViewBinding(
      final EditDemographicsInsuranceHolderFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.edHolderFirstName = Utils.findRequiredViewAsType(source, R.id.ed_holder_first_name, "field 'edHolderFirstName'", EditTextWithChangeListener.class);
    target.edHolderLastName = Utils.findRequiredViewAsType(source, R.id.ed_holder_last_name, "field 'edHolderLastName'", EditTextWithChangeListener.class);
    // Looked up as a plain view first because it serves both as the edHolderDOB field and as the
    // click source.
    view = Utils.findRequiredView(source, R.id.ed_holder_dob, "field 'edHolderDOB' and method 'onClick'");
    target.edHolderDOB = Utils.castView(view, R.id.ed_holder_dob, "field 'edHolderDOB'", EditTextWithChangeListener.class);
    edHolderDobView = view;
    // The debouncing listener drops rapid repeat clicks, so a burst of taps triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tilHolderSSN = Utils.findRequiredViewAsType(source, R.id.til_holder_ssn, "field 'tilHolderSSN'", TextInputLayout.class);
    target.edHolderSSN = Utils.findRequiredViewAsType(source, R.id.ed_holder_ssn, "field 'edHolderSSN'", EditTextWithChangeListener.class);
    target.relationshipSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_relationship, "field 'relationshipSpinner'", OpenNotificationSpinner.class);
    target.edHolderStreetLine1 = Utils.findRequiredViewAsType(source, R.id.ed_holder_street_line_1, "field 'edHolderStreetLine1'", EditTextWithChangeListener.class);
    target.edHolderStreetLine2 = Utils.findRequiredViewAsType(source, R.id.ed_holder_street_line_2, "field 'edHolderStreetLine2'", EditTextWithChangeListener.class);
    target.edHolderCity = Utils.findRequiredViewAsType(source, R.id.ed_holder_city, "field 'edHolderCity'", EditTextWithChangeListener.class);
    target.stateSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_state, "field 'stateSpinner'", OpenNotificationSpinner.class);
    target.tilHolderZip = Utils.findRequiredViewAsType(source, R.id.til_holder_zip, "field 'tilHolderZip'", TextInputLayout.class);
    target.edHolderZip = Utils.findRequiredViewAsType(source, R.id.ed_holder_zip, "field 'edHolderZip'", EditTextWithChangeListener.class);
  }

  @Override
  public void unbind() {
    EditDemographicsInsuranceHolderFragment target = this.target;
    // A second unbind fails fast, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.edHolderFirstName = null;
    target.edHolderLastName = null;
    target.edHolderDOB = null;
    target.tilHolderSSN = null;
    target.edHolderSSN = null;
    target.relationshipSpinner = null;
    target.edHolderStreetLine1 = null;
    target.edHolderStreetLine2 = null;
    target.edHolderCity = null;
    target.stateSpinner = null;
    target.tilHolderZip = null;
    target.edHolderZip = null;

    // Removing the listener stops the view from holding a reference that leads back to the
    // fragment.
    edHolderDobView.setOnClickListener(null);
    edHolderDobView = null;

    super.unbind();
  }
}
