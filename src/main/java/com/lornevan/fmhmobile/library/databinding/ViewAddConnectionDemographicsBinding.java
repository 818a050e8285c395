/*
 * Binds the view_add_connection_demographics layout's eleven child views to typed public fields:
 * five FMHTextInputEditText fields, five input layouts and one spinner. inflate adds the views
 * into the caller's parent and binds that parent as the root. bind then resolves every id in a
 * fixed order and throws on the first one missing, naming it by resource name.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.FMHTextInputEditText;

public final class ViewAddConnectionDemographicsBinding implements ViewBinding {
  /**
   * Plain View, since it is whatever view bind received; through inflate it is the caller's
   * parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FMHTextInputEditText edFirstName;

  @NonNull
  public final FMHTextInputEditText edLastName;

  @NonNull
  public final FMHTextInputEditText edMiddleName;

  @NonNull
  public final FMHTextInputEditText edSsn;

  @NonNull
  public final Spinner spinnerSuffix;

  @NonNull
  public final TextInputLayout tilDateOfBirth;

  @NonNull
  public final TextInputLayout tilFirstName;

  @NonNull
  public final TextInputLayout tilLastName;

  @NonNull
  public final TextInputLayout tilMiddleName;

  @NonNull
  public final TextInputLayout tilSsn;

  @NonNull
  public final FMHTextInputEditText tvDateOfBirth;

  private ViewAddConnectionDemographicsBinding(@NonNull View rootView,
      @NonNull FMHTextInputEditText edFirstName, @NonNull FMHTextInputEditText edLastName,
      @NonNull FMHTextInputEditText edMiddleName, @NonNull FMHTextInputEditText edSsn,
      @NonNull Spinner spinnerSuffix, @NonNull TextInputLayout tilDateOfBirth,
      @NonNull TextInputLayout tilFirstName, @NonNull TextInputLayout tilLastName,
      @NonNull TextInputLayout tilMiddleName, @NonNull TextInputLayout tilSsn,
      @NonNull FMHTextInputEditText tvDateOfBirth) {
    this.rootView = rootView;
    this.edFirstName = edFirstName;
    this.edLastName = edLastName;
    this.edMiddleName = edMiddleName;
    this.edSsn = edSsn;
    this.spinnerSuffix = spinnerSuffix;
    this.tilDateOfBirth = tilDateOfBirth;
    this.tilFirstName = tilFirstName;
    this.tilLastName = tilLastName;
    this.tilMiddleName = tilMiddleName;
    this.tilSsn = tilSsn;
    this.tvDateOfBirth = tvDateOfBirth;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A parent is required because the views are inflated into it and the binding is rooted there;
   * no parent-less overload exists.
   */
  @NonNull
  public static ViewAddConnectionDemographicsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not checked at runtime, so this check rejects a null parent before anything is
    // inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views attach to parent because it is non-null; the returned view is ignored since bind
    // searches from parent.
    inflater.inflate(R.layout.view_add_connection_demographics, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAddConnectionDemographicsBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // The order below decides the error: if both ed_ssn and til_ssn are absent, ed_ssn is reported
    // because it is looked up first.
    missingId: {
      id = R.id.ed_firstName;
      FMHTextInputEditText edFirstName = ViewBindings.findChildViewById(rootView, id);
      if (edFirstName == null) {
        break missingId;
      }

      id = R.id.ed_lastName;
      FMHTextInputEditText edLastName = ViewBindings.findChildViewById(rootView, id);
      if (edLastName == null) {
        break missingId;
      }

      id = R.id.ed_middleName;
      FMHTextInputEditText edMiddleName = ViewBindings.findChildViewById(rootView, id);
      if (edMiddleName == null) {
        break missingId;
      }

      id = R.id.ed_ssn;
      FMHTextInputEditText edSsn = ViewBindings.findChildViewById(rootView, id);
      if (edSsn == null) {
        break missingId;
      }

      id = R.id.spinner_suffix;
      Spinner spinnerSuffix = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSuffix == null) {
        break missingId;
      }

      id = R.id.til_dateOfBirth;
      TextInputLayout tilDateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (tilDateOfBirth == null) {
        break missingId;
      }

      id = R.id.til_firstName;
      TextInputLayout tilFirstName = ViewBindings.findChildViewById(rootView, id);
      if (tilFirstName == null) {
        break missingId;
      }

      id = R.id.til_lastName;
      TextInputLayout tilLastName = ViewBindings.findChildViewById(rootView, id);
      if (tilLastName == null) {
        break missingId;
      }

      id = R.id.til_middleName;
      TextInputLayout tilMiddleName = ViewBindings.findChildViewById(rootView, id);
      if (tilMiddleName == null) {
        break missingId;
      }

      id = R.id.til_ssn;
      TextInputLayout tilSsn = ViewBindings.findChildViewById(rootView, id);
      if (tilSsn == null) {
        break missingId;
      }

      id = R.id.tv_dateOfBirth;
      // The result is assigned to FMHTextInputEditText, so a view with this id of another class
      // throws ClassCastException.
      FMHTextInputEditText tvDateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (tvDateOfBirth == null) {
        break missingId;
      }

      // rootView goes in uncast, so any View type can be the root.
      return new ViewAddConnectionDemographicsBinding(rootView, edFirstName, edLastName,
          edMiddleName, edSsn, spinnerSuffix, tilDateOfBirth, tilFirstName, tilLastName,
          tilMiddleName, tilSsn, tvDateOfBirth);
    }
    // Gives the failed id's full resource name for the message instead of the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
