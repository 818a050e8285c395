/*
 * Inflates the contact-name edit layout and collects its eight required views into public final
 * fields: the cancel and done buttons and their container, the edFirstName, edLastName and edDob
 * text fields, the layoutBirthdate input layout and the relationship spinner. Both inflate
 * overloads lead to bind, which builds the binding only once every lookup has found its view, so
 * an instance never holds a null field.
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

public final class FragmentDemographicsEditContactNameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnDone;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final EditTextWithChangeListener edDob;

  @NonNull
  public final EditTextWithChangeListener edFirstName;

  @NonNull
  public final EditTextWithChangeListener edLastName;

  /**
   * Bound from id layout_birthdate and found independently of edDob, so bind does not require
   * edDob to sit inside it.
   */
  @NonNull
  public final TextInputLayout layoutBirthdate;

  @NonNull
  public final OpenNotificationSpinner spinnerRelationship;

  /**
   * Only assigns fields; bind is the single caller and has already proved each argument non-null.
   */
  private FragmentDemographicsEditContactNameBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnDone,
      @NonNull LinearLayout buttonLayout, @NonNull EditTextWithChangeListener edDob,
      @NonNull EditTextWithChangeListener edFirstName,
      @NonNull EditTextWithChangeListener edLastName, @NonNull TextInputLayout layoutBirthdate,
      @NonNull OpenNotificationSpinner spinnerRelationship) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.buttonLayout = buttonLayout;
    this.edDob = edDob;
    this.edFirstName = edFirstName;
    this.edLastName = edLastName;
    this.layoutBirthdate = layoutBirthdate;
    this.spinnerRelationship = spinnerRelationship;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDemographicsEditContactNameBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the caller to place getRoot() into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDemographicsEditContactNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can make LayoutParams for the root; attaching is left
    // to the step below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_demographics_edit_contact_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDemographicsEditContactNameBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each failed lookup breaks out of this block with id still set to that view's id; reaching
    // the return means all eight were found.
    missingId: {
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

      // For example, a layout lacking ed_dob but holding the three views before it passes three
      // checks and stops here, so the message names ed_dob even if later views are also absent.
      id = R.id.ed_dob;
      EditTextWithChangeListener edDob = ViewBindings.findChildViewById(rootView, id);
      if (edDob == null) {
        break missingId;
      }

      id = R.id.ed_firstName;
      EditTextWithChangeListener edFirstName = ViewBindings.findChildViewById(rootView, id);
      if (edFirstName == null) {
        break missingId;
      }

      id = R.id.ed_lastName;
      EditTextWithChangeListener edLastName = ViewBindings.findChildViewById(rootView, id);
      if (edLastName == null) {
        break missingId;
      }

      id = R.id.layout_birthdate;
      TextInputLayout layoutBirthdate = ViewBindings.findChildViewById(rootView, id);
      if (layoutBirthdate == null) {
        break missingId;
      }

      id = R.id.spinner_relationship;
      OpenNotificationSpinner spinnerRelationship = ViewBindings.findChildViewById(rootView, id);
      if (spinnerRelationship == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, even when all
      // eight views were found.
      return new FragmentDemographicsEditContactNameBinding((RelativeLayout) rootView, btnCancel,
          btnDone, buttonLayout, edDob, edFirstName, edLastName, layoutBirthdate,
          spinnerRelationship);
    }
    // Converts the failing id to its resource name so the exception text identifies the view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
