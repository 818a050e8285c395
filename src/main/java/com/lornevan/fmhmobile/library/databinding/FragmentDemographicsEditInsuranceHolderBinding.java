/*
 * Binds the views of the fragment_demographics_edit_insurance_holder layout to typed final fields,
 * so callers reach each holder input, spinner and button without repeated lookups. Both inflate
 * overloads inflate the layout and pass its root to bind. bind looks up every required child by id
 * in a fixed order and either builds the object through the private constructor or throws, naming
 * the first view it could not find. After construction the object only holds references; it keeps
 * no other state, and the views stay part of the inflated hierarchy.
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
 * Every public field is final and non-null because bind refuses to construct an instance unless
 * all fifteen child lookups succeed.
 */
public final class FragmentDemographicsEditInsuranceHolderBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as RelativeLayout so callers need no
   * cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnDone;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final EditTextWithChangeListener edHolderCity;

  @NonNull
  public final EditTextWithChangeListener edHolderDob;

  @NonNull
  public final EditTextWithChangeListener edHolderFirstName;

  @NonNull
  public final EditTextWithChangeListener edHolderLastName;

  @NonNull
  public final EditTextWithChangeListener edHolderSsn;

  @NonNull
  public final EditTextWithChangeListener edHolderStreetLine1;

  @NonNull
  public final EditTextWithChangeListener edHolderStreetLine2;

  @NonNull
  public final EditTextWithChangeListener edHolderZip;

  @NonNull
  public final OpenNotificationSpinner spinnerRelationship;

  @NonNull
  public final OpenNotificationSpinner spinnerState;

  /**
   * Besides the edit fields, two TextInputLayout views, til_holder_ssn and til_holder_zip, are
   * bound as separate handles; no other input in this layout gets one.
   */
  @NonNull
  public final TextInputLayout tilHolderSsn;

  @NonNull
  public final TextInputLayout tilHolderZip;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private FragmentDemographicsEditInsuranceHolderBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnDone,
      @NonNull LinearLayout buttonLayout, @NonNull EditTextWithChangeListener edHolderCity,
      @NonNull EditTextWithChangeListener edHolderDob,
      @NonNull EditTextWithChangeListener edHolderFirstName,
      @NonNull EditTextWithChangeListener edHolderLastName,
      @NonNull EditTextWithChangeListener edHolderSsn,
      @NonNull EditTextWithChangeListener edHolderStreetLine1,
      @NonNull EditTextWithChangeListener edHolderStreetLine2,
      @NonNull EditTextWithChangeListener edHolderZip,
      @NonNull OpenNotificationSpinner spinnerRelationship,
      @NonNull OpenNotificationSpinner spinnerState, @NonNull TextInputLayout tilHolderSsn,
      @NonNull TextInputLayout tilHolderZip) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.buttonLayout = buttonLayout;
    this.edHolderCity = edHolderCity;
    this.edHolderDob = edHolderDob;
    this.edHolderFirstName = edHolderFirstName;
    this.edHolderLastName = edHolderLastName;
    this.edHolderSsn = edHolderSsn;
    this.edHolderStreetLine1 = edHolderStreetLine1;
    this.edHolderStreetLine2 = edHolderStreetLine2;
    this.edHolderZip = edHolderZip;
    this.spinnerRelationship = spinnerRelationship;
    this.spinnerState = spinnerState;
    this.tilHolderSsn = tilHolderSsn;
    this.tilHolderZip = tilHolderZip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDemographicsEditInsuranceHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDemographicsEditInsuranceHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the root view itself rather than
    // the parent; parent here only supplies layout params, and attaching is done below instead.
    View root = inflater.inflate(R.layout.fragment_demographics_edit_insurance_holder, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run on root whether or not it was attached, so bind sees the same hierarchy
    // either way.
    return bind(root);
  }

  /**
   * Also usable on a root inflated elsewhere; rootView must be a RelativeLayout containing every
   * required id, or the cast or the missing-view path fails.
   */
  @NonNull
  public static FragmentDemographicsEditInsuranceHolderBinding bind(@NonNull View rootView) {
    // Breaks out of the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in declaration order, so if btn_done and spinner_state were both absent, id
      // would still hold btn_done when the break fires and the message would name only that view.
      id = R.id.btn_cancel;
      // findChildViewById returns null rather than throwing when the id is absent, which lets each
      // check jump to the error path below.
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

      id = R.id.ed_holder_city;
      EditTextWithChangeListener edHolderCity = ViewBindings.findChildViewById(rootView, id);
      if (edHolderCity == null) {
        break missingId;
      }

      id = R.id.ed_holder_dob;
      EditTextWithChangeListener edHolderDob = ViewBindings.findChildViewById(rootView, id);
      if (edHolderDob == null) {
        break missingId;
      }

      id = R.id.ed_holder_first_name;
      EditTextWithChangeListener edHolderFirstName = ViewBindings.findChildViewById(rootView, id);
      if (edHolderFirstName == null) {
        break missingId;
      }

      id = R.id.ed_holder_last_name;
      EditTextWithChangeListener edHolderLastName = ViewBindings.findChildViewById(rootView, id);
      if (edHolderLastName == null) {
        break missingId;
      }

      id = R.id.ed_holder_ssn;
      EditTextWithChangeListener edHolderSsn = ViewBindings.findChildViewById(rootView, id);
      if (edHolderSsn == null) {
        break missingId;
      }

      id = R.id.ed_holder_street_line_1;
      EditTextWithChangeListener edHolderStreetLine1 = ViewBindings.findChildViewById(rootView, id);
      if (edHolderStreetLine1 == null) {
        break missingId;
      }

      id = R.id.ed_holder_street_line_2;
      EditTextWithChangeListener edHolderStreetLine2 = ViewBindings.findChildViewById(rootView, id);
      if (edHolderStreetLine2 == null) {
        break missingId;
      }

      id = R.id.ed_holder_zip;
      EditTextWithChangeListener edHolderZip = ViewBindings.findChildViewById(rootView, id);
      if (edHolderZip == null) {
        break missingId;
      }

      id = R.id.spinner_relationship;
      OpenNotificationSpinner spinnerRelationship = ViewBindings.findChildViewById(rootView, id);
      if (spinnerRelationship == null) {
        break missingId;
      }

      id = R.id.spinner_state;
      OpenNotificationSpinner spinnerState = ViewBindings.findChildViewById(rootView, id);
      if (spinnerState == null) {
        break missingId;
      }

      id = R.id.til_holder_ssn;
      TextInputLayout tilHolderSsn = ViewBindings.findChildViewById(rootView, id);
      if (tilHolderSsn == null) {
        break missingId;
      }

      id = R.id.til_holder_zip;
      TextInputLayout tilHolderZip = ViewBindings.findChildViewById(rootView, id);
      if (tilHolderZip == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned views; the cast throws ClassCastException
      // if the layout's root is not a RelativeLayout.
      return new FragmentDemographicsEditInsuranceHolderBinding((RelativeLayout) rootView,
          btnCancel, btnDone, buttonLayout, edHolderCity, edHolderDob, edHolderFirstName,
          edHolderLastName, edHolderSsn, edHolderStreetLine1, edHolderStreetLine2, edHolderZip,
          spinnerRelationship, spinnerState, tilHolderSsn, tilHolderZip);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, for example one
    // ending in id/btn_cancel, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partially bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
