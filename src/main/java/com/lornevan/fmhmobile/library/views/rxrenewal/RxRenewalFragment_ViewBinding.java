/*
 * Binds the views of the Rx renewal fragment's layout to its fields and clears them again. The
 * constructor looks up each view by id under the given source view and fails if a required view is
 * missing or has the wrong type. unbind sets the same fields back to null, so the fragment keeps
 * no views once its layout is gone. A binding can be cleared once; a second unbind throws because
 * the target was already released.
 */
package com.lornevan.fmhmobile.library.views.rxrenewal;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.HintSpinner;

public class RxRenewalFragment_ViewBinding implements Unbinder {
  private RxRenewalFragment target;

  @UiThread
  public RxRenewalFragment_ViewBinding(RxRenewalFragment target, View source) {
    this.target = target;

    target.mBtnFindPharmacy = Utils.findRequiredViewAsType(source, R.id.btnFindPharmacy, "field 'mBtnFindPharmacy'", Button.class);
    // mSendRequest and mRxProgress are taken as plain View with no type check, unlike the other
    // fields.
    target.mSendRequest = Utils.findRequiredView(source, R.id.button_send, "field 'mSendRequest'");
    target.mProviderSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_provider, "field 'mProviderSpinner'", HintSpinner.class);
    target.mComments = Utils.findRequiredViewAsType(source, R.id.edit_comments, "field 'mComments'", EditText.class);
    target.mPrescriptionSpinner = Utils.findRequiredViewAsType(source, R.id.prescription_spinner, "field 'mPrescriptionSpinner'", HintSpinner.class);
    target.mPharmacySpinner = Utils.findRequiredViewAsType(source, R.id.pharmacy_spinner, "field 'mPharmacySpinner'", Spinner.class);
    target.btnSetAsPharma = Utils.findRequiredViewAsType(source, R.id.btnSetAsPreferredPharma, "field 'btnSetAsPharma'", Button.class);
    target.mRxProgress = Utils.findRequiredView(source, R.id.progressBar, "field 'mRxProgress'");
    target.mPrescriptionProgress = Utils.findRequiredViewAsType(source, R.id.prescription_progressbar, "field 'mPrescriptionProgress'", ProgressBar.class);
    target.mPharmacyProgress = Utils.findRequiredViewAsType(source, R.id.pharmacy_progressbar, "field 'mPharmacyProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RxRenewalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing the fields makes any repeated unbind fail at the null
    // check above.
    this.target = null;

    // Each field set in the constructor is nulled here; a field added there needs a matching line
    // here.
    target.mBtnFindPharmacy = null;
    target.mSendRequest = null;
    target.mProviderSpinner = null;
    target.mComments = null;
    target.mPrescriptionSpinner = null;
    target.mPharmacySpinner = null;
    target.btnSetAsPharma = null;
    target.mRxProgress = null;
    target.mPrescriptionProgress = null;
    target.mPharmacyProgress = null;
  }
}
