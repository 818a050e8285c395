/*
 * Connects an appointment details screen to the views in its layout, and later lets go of them.
 * Construction looks up each view by id within a source view and writes it straight into a field
 * of the target, so those fields must be reachable from this package. unbind then clears the same
 * fields and the stored target. The one-argument constructor searches inside the target itself.
 * Construction must finish before unbind runs, and unbind may run only once.
 */
package com.lornevan.fmhmobile.library.views.appointments.details;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.rxrenewal.PreferredPharmacyView;

public class AppointmentDetailsView_ViewBinding implements Unbinder {
  /**
   * Holds the target from binding until unbinding; a null value marks the bindings as already
   * cleared.
   */
  private AppointmentDetailsView target;

  @UiThread
  public AppointmentDetailsView_ViewBinding(AppointmentDetailsView target) {
    // Uses the target as its own search root, which fits a target that is itself the inflated view
    // tree.
    this(target, target);
  }

  @UiThread
  public AppointmentDetailsView_ViewBinding(AppointmentDetailsView target, View source) {
    this.target = target;

    // Each required lookup throws with the quoted field name in its message if the layout lacks
    // the id, so a layout missing any of these ids fails here rather than later with a null field.
    target.mProviderImageLayout = Utils.findRequiredView(source, R.id.provider_image_layout, "field 'mProviderImageLayout'");
    target.mProviderImage = Utils.findRequiredViewAsType(source, R.id.image_provider, "field 'mProviderImage'", ImageView.class);
    target.mAppointmentDate = Utils.findRequiredViewAsType(source, R.id.tv_appointment_date, "field 'mAppointmentDate'", TextView.class);
    target.mAppointmentTime = Utils.findRequiredViewAsType(source, R.id.tv_appointment_time, "field 'mAppointmentTime'", TextView.class);
    target.tvApproxTime = Utils.findRequiredView(source, R.id.tv_approx_time, "field 'tvApproxTime'");
    target.mProviderName = Utils.findRequiredViewAsType(source, R.id.tv_provider_name, "field 'mProviderName'", TextView.class);
    target.mSpecialty = Utils.findRequiredViewAsType(source, R.id.tv_specialty, "field 'mSpecialty'", TextView.class);
    target.mOrgName = Utils.findRequiredViewAsType(source, R.id.tv_organization_name, "field 'mOrgName'", TextView.class);
    target.mDepartmentName = Utils.findRequiredViewAsType(source, R.id.tv_organization_department, "field 'mDepartmentName'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mStatus'", TextView.class);
    // Optional lookups leave the field null when the layout has no such id, so code that uses
    // mAddress, mPhone, mPhoneLayout or mProgressBar has to check for null.
    target.mAddress = Utils.findOptionalViewAsType(source, R.id.tv_address, "field 'mAddress'", TextView.class);
    target.mPhone = Utils.findOptionalViewAsType(source, R.id.tv_phone, "field 'mPhone'", TextView.class);
    // Plain findViewById returns null when the id is absent and does no type check and gives no
    // named error, so mAddressLayout is optional as well.
    target.mAddressLayout = source.findViewById(R.id.address_layout);
    target.mPhoneLayout = Utils.findOptionalViewAsType(source, R.id.phone_layout, "field 'mPhoneLayout'", FrameLayout.class);
    target.mProgressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.btnPositive = Utils.findRequiredViewAsType(source, R.id.btn_positive, "field 'btnPositive'", Button.class);
    target.btnNegative = Utils.findRequiredViewAsType(source, R.id.btn_negative, "field 'btnNegative'", Button.class);
    target.btnNeutral = Utils.findRequiredViewAsType(source, R.id.btn_neutral, "field 'btnNeutral'", Button.class);
    target.tvModify = Utils.findRequiredViewAsType(source, R.id.tvCantModify, "field 'tvModify'", TextView.class);
    target.apptTypeLayout = Utils.findRequiredView(source, R.id.appt_type_layout, "field 'apptTypeLayout'");
    target.tvApptTypeLabel = Utils.findRequiredViewAsType(source, R.id.tv_appt_type_label, "field 'tvApptTypeLabel'", TextView.class);
    target.tvApptType = Utils.findRequiredViewAsType(source, R.id.tv_appt_type, "field 'tvApptType'", TextView.class);
    target.layoutVirtualAppointment = Utils.findRequiredView(source, R.id.layout_virtual_appointment, "field 'layoutVirtualAppointment'");
    target.tvTelePrefHeader = Utils.findRequiredView(source, R.id.tv_tele_pref_header, "field 'tvTelePrefHeader'");
    target.tvTelePref = Utils.findRequiredViewAsType(source, R.id.tv_tele_pref, "field 'tvTelePref'", TextView.class);
    target.pharmacyView = Utils.findRequiredViewAsType(source, R.id.pharmv_pref, "field 'pharmacyView'", PreferredPharmacyView.class);
    target.mReason = Utils.findRequiredViewAsType(source, R.id.ed_apptReason, "field 'mReason'", EditText.class);
    target.viewCancel = Utils.findRequiredView(source, R.id.view_cancel, "field 'viewCancel'");
    target.tvReceiptLabel = Utils.findRequiredView(source, R.id.tv_receipt_label, "field 'tvReceiptLabel'");
    target.tvReceipt = Utils.findRequiredViewAsType(source, R.id.tv_receipt, "field 'tvReceipt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointmentDetailsView target = this.target;
    // A second unbind call throws here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before the fields is what makes any later unbind call fail the
    // check above.
    this.target = null;

    // Nulling every bound field drops the target's references to its views, so those fields no
    // longer keep the view tree alive. Each field set in the constructor is cleared here, so a
    // field added there needs a matching line here.
    target.mProviderImageLayout = null;
    target.mProviderImage = null;
    target.mAppointmentDate = null;
    target.mAppointmentTime = null;
    target.tvApproxTime = null;
    target.mProviderName = null;
    target.mSpecialty = null;
    target.mOrgName = null;
    target.mDepartmentName = null;
    target.mStatus = null;
    target.mAddress = null;
    target.mPhone = null;
    target.mAddressLayout = null;
    target.mPhoneLayout = null;
    target.mProgressBar = null;
    target.btnPositive = null;
    target.btnNegative = null;
    target.btnNeutral = null;
    target.tvModify = null;
    target.apptTypeLayout = null;
    target.tvApptTypeLabel = null;
    target.tvApptType = null;
    target.layoutVirtualAppointment = null;
    target.tvTelePrefHeader = null;
    target.tvTelePref = null;
    target.pharmacyView = null;
    target.mReason = null;
    target.viewCancel = null;
    target.tvReceiptLabel = null;
    target.tvReceipt = null;
  }
}
