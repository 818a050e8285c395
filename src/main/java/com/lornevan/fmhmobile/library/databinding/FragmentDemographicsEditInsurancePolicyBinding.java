/*
 * Maps the fragment_demographics_edit_insurance_policy layout onto typed final fields for the
 * buttons, the policy and address inputs, the state spinner and one text input layout. Callers
 * obtain an instance from either inflate overload, both of which end in bind, or by calling bind
 * directly on an already inflated root. bind resolves every child by id in one fixed sequence and
 * either returns a fully populated object or throws with the name of the first id it could not
 * find. The object holds nothing but those view references.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.EditTextWithChangeListener;
import com.lornevan.fmhmobile.library.custom.OpenNotificationSpinner;

/**
 * Fourteen child views plus the root are held; each is guaranteed non-null by the checks in bind
 * before the constructor runs.
 */
public final class FragmentDemographicsEditInsurancePolicyBinding implements ViewBinding {
  /**
   * The root is reachable only through getRoot, which returns it already typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnDone;

  /**
   * btn_cancel, btn_done and buttonLayout are the same ids used by the holder binding, so each
   * layout must declare all three for its bind to succeed.
   */
  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final EditTextWithChangeListener edInsuranceCity;

  @NonNull
  public final EditTextWithChangeListener edInsuranceCopay;

  @NonNull
  public final EditTextWithChangeListener edInsuranceEffectiveDate;

  @NonNull
  public final EditTextWithChangeListener edInsuranceGroupNum;

  @NonNull
  public final EditTextWithChangeListener edInsuranceName;

  @NonNull
  public final EditTextWithChangeListener edInsurancePolicyNum;

  @NonNull
  public final EditTextWithChangeListener edInsuranceStreetLine1;

  @NonNull
  public final EditTextWithChangeListener edInsuranceStreetLine2;

  @NonNull
  public final EditTextWithChangeListener edInsuranceZip;

  @NonNull
  public final OpenNotificationSpinner spinnerInsuranceState;

  /**
   * The only TextInputLayout bound here is til_insurance_zip; every other input is reached only as
   * an edit field.
   */
  @NonNull
  public final TextInputLayout tilInsuranceZip;

  /**
   * Private, so the only route to an instance is bind after all lookups have passed.
   */
  private FragmentDemographicsEditInsurancePolicyBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnDone,
      @NonNull LinearLayout buttonLayout, @NonNull EditTextWithChangeListener edInsuranceCity,
      @NonNull EditTextWithChangeListener edInsuranceCopay,
      @NonNull EditTextWithChangeListener edInsuranceEffectiveDate,
      @NonNull EditTextWithChangeListener edInsuranceGroupNum,
      @NonNull EditTextWithChangeListener edInsuranceName,
      @NonNull EditTextWithChangeListener edInsurancePolicyNum,
      @NonNull EditTextWithChangeListener edInsuranceStreetLine1,
      @NonNull EditTextWithChangeListener edInsuranceStreetLine2,
      @NonNull EditTextWithChangeListener edInsuranceZip,
      @NonNull OpenNotificationSpinner spinnerInsuranceState,
      @NonNull TextInputLayout tilInsuranceZip) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.buttonLayout = buttonLayout;
    this.edInsuranceCity = edInsuranceCity;
    this.edInsuranceCopay = edInsuranceCopay;
    this.edInsuranceEffectiveDate = edInsuranceEffectiveDate;
    this.edInsuranceGroupNum = edInsuranceGroupNum;
    this.edInsuranceName = edInsuranceName;
    this.edInsurancePolicyNum = edInsurancePolicyNum;
    this.edInsuranceStreetLine1 = edInsuranceStreetLine1;
    this.edInsuranceStreetLine2 = edInsuranceStreetLine2;
    this.edInsuranceZip = edInsuranceZip;
    this.spinnerInsuranceState = spinnerInsuranceState;
    this.tilInsuranceZip = tilInsuranceZip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDemographicsEditInsurancePolicyBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a container: no layout params are taken from a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDemographicsEditInsurancePolicyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so inflate returns the layout's own root; when attachToParent is
    // requested, the view is added manually below instead.
    View root = inflater.inflate(R.layout.fragment_demographics_edit_insurance_policy, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the root view itself, never the parent, so its lookups and cast apply to the
    // layout's top element.
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout whose hierarchy contains all fourteen required ids.
   */
  @NonNull
  public static FragmentDemographicsEditInsurancePolicyBinding bind(@NonNull View rootView) {
    // Breaks out of the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Checks follow declaration order; if ed_insurance_copay and til_insurance_zip were both
      // missing, the break would fire with id holding ed_insurance_copay and the later lookups
      // would not run.
      id = R.id.btn_cancel;
      // A null result means the id is absent below rootView; the check that follows sends control
      // straight to the error path.
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_done;
      AppCompatButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.ed_insurance_city;
      EditTextWithChangeListener edInsuranceCity = ViewBindings.findChildViewById(rootView, id);
      if (edInsuranceCity == null) {
        break missingId;
      }

      id = R.id.ed_insurance_copay;
      EditTextWithChangeListener edInsuranceCopay = ViewBindings.findChildViewById(rootView, id);
      if (edInsuranceCopay == null) {
        break missingId;
      }

      id = R.id.ed_insurance_effective_date;
      EditTextWithChangeListener edInsuranceEffectiveDate = ViewBindings.findChildViewById(rootView, id);
      if (edInsuranceEffectiveDate == null) {
        break missingId;
      }

      id = R.id.ed_insurance_group_num;
      EditTextWithChangeListener edInsuranceGroupNum = ViewBindings.findChildViewById(rootView, id);
      if (edInsuranceGroupNum == null) {
        break missingId;
      }

      id = R.id.ed_insurance_name;
      EditTextWithChangeListener edInsuranceName = ViewBindings.findChildViewById(rootView, id);
      if (edInsuranceName == null) {
        break missingId;
      }

      id = R.id.ed_insurance_policy_num;
      EditTextWithChangeListener edInsurancePolicyNum = ViewBindings.findChildViewById(rootView, id);
      if (edInsurancePolicyNum == null) {
        break missingId;
      }

      id = R.id.ed_insurance_street_line_1;
      EditTextWithChangeListener edInsuranceStreetLine1 = ViewBindings.findChildViewById(rootView, id);
      if (edInsuranceStreetLine1 == null) {
        break missingId;
      }

      id = R.id.ed_insurance_street_line_2;
      EditTextWithChangeListener edInsuranceStreetLine2 = ViewBindings.findChildViewById(rootView, id);
      if (edInsuranceStreetLine2 == null) {
        break missingId;
      }

      id = R.id.ed_insurance_zip;
      EditTextWithChangeListener edInsuranceZip = ViewBindings.findChildViewById(rootView, id);
      if (edInsuranceZip == null) {
        break missingId;
      }

      id = R.id.spinner_insurance_state;
      OpenNotificationSpinner spinnerInsuranceState = ViewBindings.findChildViewById(rootView, id);
      if (spinnerInsuranceState == null) {
        break missingId;
      }

      id = R.id.til_insurance_zip;
      TextInputLayout tilInsuranceZip = ViewBindings.findChildViewById(rootView, id);
      if (tilInsuranceZip == null) {
        break missingId;
      }

      // Only reached once every lookup returned a view; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new FragmentDemographicsEditInsurancePolicyBinding((RelativeLayout) rootView, btnCancel,
          btnDone, buttonLayout, edInsuranceCity, edInsuranceCopay, edInsuranceEffectiveDate,
          edInsuranceGroupNum, edInsuranceName, edInsurancePolicyNum, edInsuranceStreetLine1,
          edInsuranceStreetLine2, edInsuranceZip, spinnerInsuranceState, tilInsuranceZip);
    }
    // Converts the numeric id into its full package:type/entry name, for example one ending in
    // id/ed_insurance_zip, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception ensures no caller ever holds a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
