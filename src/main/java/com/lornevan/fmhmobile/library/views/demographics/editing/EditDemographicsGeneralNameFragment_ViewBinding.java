/*
 * Connects the fragment's view fields and click handler to the inflated layout and later undoes
 * that wiring. The constructor looks up each required view by id, casts it and stores it in the
 * matching fragment field. It then attaches debouncing click listeners to the date field and both
 * buttons, all forwarding to the fragment's onClick. unbind nulls every field, removes those three
 * listeners and marks the binding cleared, so it may be called only once.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.EditTextWithChangeListener;
import com.lornevan.fmhmobile.library.custom.OpenNotificationSpinner;

public class EditDemographicsGeneralNameFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private EditDemographicsGeneralNameFragment target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View viewDateOfBirth;

  private View viewCancel;

  private View viewDone;

  @UiThread
  public EditDemographicsGeneralNameFragment_ViewBinding(final EditDemographicsGeneralNameFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has a different type,
    // naming the field in the message.
    target.edPreferredName = Utils.findRequiredViewAsType(source, R.id.ed_preferredName, "field 'edPreferredName'", EditTextWithChangeListener.class);
    target.tilFirstName = Utils.findRequiredViewAsType(source, R.id.til_firstName, "field 'tilFirstName'", TextInputLayout.class);
    target.edFirstName = Utils.findRequiredViewAsType(source, R.id.ed_firstName, "field 'edFirstName'", EditTextWithChangeListener.class);
    target.tilLastName = Utils.findRequiredViewAsType(source, R.id.til_lastName, "field 'tilLastName'", TextInputLayout.class);
    target.edLastName = Utils.findRequiredViewAsType(source, R.id.ed_lastName, "field 'edLastName'", EditTextWithChangeListener.class);
    target.edMiddleName = Utils.findRequiredViewAsType(source, R.id.ed_middleName, "field 'edMiddleName'", EditTextWithChangeListener.class);
    target.tilSSN = Utils.findRequiredViewAsType(source, R.id.til_socialSecurityNumber, "field 'tilSSN'", TextInputLayout.class);
    target.edSSN = Utils.findRequiredViewAsType(source, R.id.ed_socialSecurityNumber, "field 'edSSN'", EditTextWithChangeListener.class);
    // The date field is both a bound field and a click target, so it is found once, then cast into
    // tvDOB and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_dateOfBirth, "field 'tvDOB' and method 'onClick'");
    target.tvDOB = Utils.castView(view, R.id.tv_dateOfBirth, "field 'tvDOB'", EditTextWithChangeListener.class);
    viewDateOfBirth = view;
    // The debouncing listener drops clicks that arrive in quick succession before passing one on
    // to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.genderSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_gender, "field 'genderSpinner'", OpenNotificationSpinner.class);
    target.genderIdentitySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_gender_identity, "field 'genderIdentitySpinner'", OpenNotificationSpinner.class);
    target.tilGenderIdentityDescription = Utils.findRequiredViewAsType(source, R.id.til_gender_identity_description, "field 'tilGenderIdentityDescription'", TextInputLayout.class);
    target.edGenderIdentityDescription = Utils.findRequiredViewAsType(source, R.id.ed_gender_identity_description, "field 'edGenderIdentityDescription'", EditTextWithChangeListener.class);
    target.sexualOrientationSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_sexual_orientation, "field 'sexualOrientationSpinner'", OpenNotificationSpinner.class);
    target.tilSexualOrientationDescription = Utils.findRequiredViewAsType(source, R.id.til_sexual_orientation_description, "field 'tilSexualOrientationDescription'", TextInputLayout.class);
    target.edSexualOrientationDescription = Utils.findRequiredViewAsType(source, R.id.ed_sexual_orientation_description, "field 'edSexualOrientationDescription'", EditTextWithChangeListener.class);
    // The buttons have no fields of their own; only their views are kept, for removing the
    // listeners.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onClick'");
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDemographicsGeneralNameFragment target = this.target;
    // A second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edPreferredName = null;
    target.tilFirstName = null;
    target.edFirstName = null;
    target.tilLastName = null;
    target.edLastName = null;
    target.edMiddleName = null;
    target.tilSSN = null;
    target.edSSN = null;
    target.tvDOB = null;
    target.genderSpinner = null;
    target.genderIdentitySpinner = null;
    target.tilGenderIdentityDescription = null;
    target.edGenderIdentityDescription = null;
    target.sexualOrientationSpinner = null;
    target.tilSexualOrientationDescription = null;
    target.edSexualOrientationDescription = null;

    // Removing the listeners stops these views from calling back into the fragment after unbind.
    viewDateOfBirth.setOnClickListener(null);
    viewDateOfBirth = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
  }
}
