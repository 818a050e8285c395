/*
 * Connects the general demographics fragment's text fields to the views in its layout, and later
 * disconnects them. The constructor looks up each view by id under the given root view, checks
 * that it is a TextView, and stores it on the target fragment. unbind sets those same fields back
 * to null and drops the target. A second call to unbind therefore fails.
 */
package com.lornevan.fmhmobile.library.views.demographics;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class GeneralDemographicsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are bound. Null means the bindings have already been cleared, which
   * is the check unbind relies on.
   */
  private GeneralDemographicsFragment target;

  @UiThread
  public GeneralDemographicsFragment_ViewBinding(GeneralDemographicsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is missing from the layout or the
    // view is not a TextView. The quoted description names the field in that error.
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tv_patient_name, "field 'tvPatientName'", TextView.class);
    target.tvPatientDOB = Utils.findRequiredViewAsType(source, R.id.tv_patient_dob, "field 'tvPatientDOB'", TextView.class);
    target.tvPatientSSN = Utils.findRequiredViewAsType(source, R.id.tv_patient_ssn, "field 'tvPatientSSN'", TextView.class);
    target.tvPatientGender = Utils.findRequiredViewAsType(source, R.id.tv_patient_gender, "field 'tvPatientGender'", TextView.class);
    target.tvPatientGenderIdentity = Utils.findRequiredViewAsType(source, R.id.tv_patient_gender_identity, "field 'tvPatientGenderIdentity'", TextView.class);
    target.tvPatientSexualOrientation = Utils.findRequiredViewAsType(source, R.id.tv_patient_sexual_orientation, "field 'tvPatientSexualOrientation'", TextView.class);
    target.tvPatientAddress = Utils.findRequiredViewAsType(source, R.id.tv_patient_address, "field 'tvPatientAddress'", TextView.class);
    target.tvPatientEmail = Utils.findRequiredViewAsType(source, R.id.tv_patient_email, "field 'tvPatientEmail'", TextView.class);
    target.tvPatientHomePhone = Utils.findRequiredViewAsType(source, R.id.tv_patient_homephone, "field 'tvPatientHomePhone'", TextView.class);
    target.tvPatientWorkPhone = Utils.findRequiredViewAsType(source, R.id.tv_patient_workphone, "field 'tvPatientWorkPhone'", TextView.class);
    target.tvPatientCellPhone = Utils.findRequiredViewAsType(source, R.id.tv_patient_cellphone, "field 'tvPatientCellPhone'", TextView.class);
    target.tvPatientRace = Utils.findRequiredViewAsType(source, R.id.tv_patient_race, "field 'tvPatientRace'", TextView.class);
    target.tvPatientEthnicity = Utils.findRequiredViewAsType(source, R.id.tv_patient_ethnicity, "field 'tvPatientEthnicity'", TextView.class);
    // The edit controls are typed as TextView, so the layout may use a TextView or any subclass of
    // it, such as a Button.
    target.btnEditName = Utils.findRequiredViewAsType(source, R.id.btn_name_edit, "field 'btnEditName'", TextView.class);
    target.btnEditAddress = Utils.findRequiredViewAsType(source, R.id.btn_address_edit, "field 'btnEditAddress'", TextView.class);
    target.btnOtherphoneInfoEdit = Utils.findRequiredViewAsType(source, R.id.btn_otherphone_edit, "field 'btnOtherphoneInfoEdit'", TextView.class);
    target.btnEditSocialInfo = Utils.findRequiredViewAsType(source, R.id.btn_social_edit, "field 'btnEditSocialInfo'", TextView.class);
    target.btnEditEmailInfo = Utils.findRequiredViewAsType(source, R.id.btn_email_edit, "field 'btnEditEmailInfo'", TextView.class);
    target.btnEditMobileInfo = Utils.findRequiredViewAsType(source, R.id.btn_mobile_edit, "field 'btnEditMobileInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralDemographicsFragment target = this.target;
    // Calling unbind twice reaches this check with a null target and throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that any later unbind call fails even if a
    // field assignment below were to throw.
    this.target = null;

    // Every field set in the constructor is nulled here so that the fragment keeps no references
    // to its views after unbinding.
    target.tvPatientName = null;
    target.tvPatientDOB = null;
    target.tvPatientSSN = null;
    target.tvPatientGender = null;
    target.tvPatientGenderIdentity = null;
    target.tvPatientSexualOrientation = null;
    target.tvPatientAddress = null;
    target.tvPatientEmail = null;
    target.tvPatientHomePhone = null;
    target.tvPatientWorkPhone = null;
    target.tvPatientCellPhone = null;
    target.tvPatientRace = null;
    target.tvPatientEthnicity = null;
    target.btnEditName = null;
    target.btnEditAddress = null;
    target.btnOtherphoneInfoEdit = null;
    target.btnEditSocialInfo = null;
    target.btnEditEmailInfo = null;
    target.btnEditMobileInfo = null;
  }
}
