/*
 * Inflates the employer-address edit layout and binds ten required views: cancel and done buttons
 * with their container, text fields for employer name, two street lines, city and zip, a state
 * spinner, and a TextInputLayout for the zip. Both inflate overloads hand the inflated root to
 * bind, which looks each view up in a fixed order and constructs the binding only after all ten
 * are found. A missing view stops bind with an exception naming its id, so no instance ever has a
 * null field.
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

public final class FragmentDemographicsEditInsuranceEmployerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnDone;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final EditTextWithChangeListener edEmployerCity;

  @NonNull
  public final EditTextWithChangeListener edEmployerName;

  @NonNull
  public final EditTextWithChangeListener edEmployerStreetLine1;

  @NonNull
  public final EditTextWithChangeListener edEmployerStreetLine2;

  @NonNull
  public final EditTextWithChangeListener edEmployerZip;

  @NonNull
  public final OpenNotificationSpinner spinnerEmployerState;

  /**
   * The zip is the only field here bound with its TextInputLayout; its id is til_employer_Zip with
   * an upper-case Z, which must match the layout exactly.
   */
  @NonNull
  public final TextInputLayout tilEmployerZip;

  /**
   * Stores the views bind has already checked; bind is its only caller.
   */
  private FragmentDemographicsEditInsuranceEmployerBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnDone,
      @NonNull LinearLayout buttonLayout, @NonNull EditTextWithChangeListener edEmployerCity,
      @NonNull EditTextWithChangeListener edEmployerName,
      @NonNull EditTextWithChangeListener edEmployerStreetLine1,
      @NonNull EditTextWithChangeListener edEmployerStreetLine2,
      @NonNull EditTextWithChangeListener edEmployerZip,
      @NonNull OpenNotificationSpinner spinnerEmployerState, @NonNull TextInputLayout tilEmployerZip) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.buttonLayout = buttonLayout;
    this.edEmployerCity = edEmployerCity;
    this.edEmployerName = edEmployerName;
    this.edEmployerStreetLine1 = edEmployerStreetLine1;
    this.edEmployerStreetLine2 = edEmployerStreetLine2;
    this.edEmployerZip = edEmployerZip;
    this.spinnerEmployerState = spinnerEmployerState;
    this.tilEmployerZip = tilEmployerZip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDemographicsEditInsuranceEmployerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller adds getRoot() to its container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDemographicsEditInsuranceEmployerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater apply the root's layout_*
    // attributes, while the attach is left to addView below.
    View root = inflater.inflate(R.layout.fragment_demographics_edit_insurance_employer, parent,
        false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which therefore requires a non-null parent.
      parent.addView(root);
    }
    // Binding comes after the attach, so a failed lookup leaves root added to parent with no
    // binding returned.
    return bind(root);
  }

  @NonNull
  public static FragmentDemographicsEditInsuranceEmployerBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // A break leaves this block with id naming the view not found; only a full pass reaches the
    // return.
    missingId: {
      // If rootView is not a ViewGroup, the child search finds nothing and btn_cancel is the id
      // reported.
      id = R.id.btn_cancel;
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

      id = R.id.ed_employer_city;
      EditTextWithChangeListener edEmployerCity = ViewBindings.findChildViewById(rootView, id);
      if (edEmployerCity == null) {
        break missingId;
      }

      id = R.id.ed_employer_name;
      EditTextWithChangeListener edEmployerName = ViewBindings.findChildViewById(rootView, id);
      if (edEmployerName == null) {
        break missingId;
      }

      id = R.id.ed_employer_street_line_1;
      EditTextWithChangeListener edEmployerStreetLine1 = ViewBindings.findChildViewById(rootView, id);
      if (edEmployerStreetLine1 == null) {
        break missingId;
      }

      id = R.id.ed_employer_street_line_2;
      EditTextWithChangeListener edEmployerStreetLine2 = ViewBindings.findChildViewById(rootView, id);
      if (edEmployerStreetLine2 == null) {
        break missingId;
      }

      id = R.id.ed_employer_zip;
      EditTextWithChangeListener edEmployerZip = ViewBindings.findChildViewById(rootView, id);
      if (edEmployerZip == null) {
        break missingId;
      }

      id = R.id.spinner_employer_state;
      OpenNotificationSpinner spinnerEmployerState = ViewBindings.findChildViewById(rootView, id);
      if (spinnerEmployerState == null) {
        break missingId;
      }

      // Example: with ed_employer_zip present but til_employer_Zip absent, nine checks pass and
      // this one breaks, so the message names til_employer_Zip.
      id = R.id.til_employer_Zip;
      TextInputLayout tilEmployerZip = ViewBindings.findChildViewById(rootView, id);
      if (tilEmployerZip == null) {
        break missingId;
      }

      // The cast succeeds only when the root is a RelativeLayout; any other root throws
      // ClassCastException.
      return new FragmentDemographicsEditInsuranceEmployerBinding((RelativeLayout) rootView,
          btnCancel, btnDone, buttonLayout, edEmployerCity, edEmployerName, edEmployerStreetLine1,
          edEmployerStreetLine2, edEmployerZip, spinnerEmployerState, tilEmployerZip);
    }
    // getResourceName turns the failing integer id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
