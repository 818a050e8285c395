/*
 * Connects the fragment's annotated fields to views from the inflated layout. Each view is looked
 * up by id and type-checked, and a view missing from the layout raises an error that names the
 * field. The effective date field also gets a debounced click listener that forwards to the
 * fragment's onClick. unbind nulls every field and detaches that listener, then lets the
 * superclass release its own bindings.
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

public class EditDemographicsInsurancePolicyFragment_ViewBinding extends BaseEditDemographicsInsuranceFragment_ViewBinding {
  private EditDemographicsInsurancePolicyFragment target;

  /**
   * Holds the effective date view so that unbind can remove its click listener.
   */
  private View view2131296818;

  @UiThread
  public EditDemographicsInsurancePolicyFragment_ViewBinding(final EditDemographicsInsurancePolicyFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.edInsuranceName = Utils.findRequiredViewAsType(source, R.id.ed_insurance_name, "field 'edInsuranceName'", EditTextWithChangeListener.class);
    target.edInsuranceStreetLine1 = Utils.findRequiredViewAsType(source, R.id.ed_insurance_street_line_1, "field 'edInsuranceStreetLine1'", EditTextWithChangeListener.class);
    target.edInsuranceStreetLine2 = Utils.findRequiredViewAsType(source, R.id.ed_insurance_street_line_2, "field 'edInsuranceStreetLine2'", EditTextWithChangeListener.class);
    target.edInsuranceCity = Utils.findRequiredViewAsType(source, R.id.ed_insurance_city, "field 'edInsuranceCity'", EditTextWithChangeListener.class);
    target.spinnerInsuranceState = Utils.findRequiredViewAsType(source, R.id.spinner_insurance_state, "field 'spinnerInsuranceState'", OpenNotificationSpinner.class);
    target.tilInsuranceZip = Utils.findRequiredViewAsType(source, R.id.til_insurance_zip, "field 'tilInsuranceZip'", TextInputLayout.class);
    target.edInsuranceZip = Utils.findRequiredViewAsType(source, R.id.ed_insurance_zip, "field 'edInsuranceZip'", EditTextWithChangeListener.class);
    target.edPolicyNumber = Utils.findRequiredViewAsType(source, R.id.ed_insurance_policy_num, "field 'edPolicyNumber'", EditTextWithChangeListener.class);
    target.edGroupNumber = Utils.findRequiredViewAsType(source, R.id.ed_insurance_group_num, "field 'edGroupNumber'", EditTextWithChangeListener.class);
    // The view is found and cast in two steps because the untyped reference is also needed to
    // attach the listener.
    view = Utils.findRequiredView(source, R.id.ed_insurance_effective_date, "field 'edEffectiveDate' and method 'onClick'");
    target.edEffectiveDate = Utils.castView(view, R.id.ed_insurance_effective_date, "field 'edEffectiveDate'", EditTextWithChangeListener.class);
    view2131296818 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap opens
    // only one date dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edCopay = Utils.findRequiredViewAsType(source, R.id.ed_insurance_copay, "field 'edCopay'", EditTextWithChangeListener.class);
  }

  @Override
  public void unbind() {
    EditDemographicsInsurancePolicyFragment target = this.target;
    // A second unbind fails fast instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edInsuranceName = null;
    target.edInsuranceStreetLine1 = null;
    target.edInsuranceStreetLine2 = null;
    target.edInsuranceCity = null;
    target.spinnerInsuranceState = null;
    target.tilInsuranceZip = null;
    target.edInsuranceZip = null;
    target.edPolicyNumber = null;
    target.edGroupNumber = null;
    target.edEffectiveDate = null;
    target.edCopay = null;

    view2131296818.setOnClickListener(null);
    view2131296818 = null;

    // The superclass unbinds last, after this class has cleared its own fields.
    super.unbind();
  }
}
