/*
 * Collects typed, final references to the views of the fragment_demographics_edit_address form:
 * the cancel and done buttons, the address edit fields with their TextInputLayout wrappers, and
 * the country and state spinners. Callers inflate through either overload or pass an existing root
 * to bind. In both cases bind resolves each required id beneath the root in one fixed order and
 * builds the object through the private constructor. Any id without a matching view makes bind
 * throw, so a returned binding never holds a null view.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.EditTextWithChangeListener;
import com.lornevan.fmhmobile.library.custom.HintSpinner;
import com.lornevan.fmhmobile.library.custom.OpenNotificationSpinner;

public final class FragmentDemographicsEditAddressBinding implements ViewBinding {
  /**
   * Root of the form, a RelativeLayout, exposed only via getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnDone;

  /**
   * Looked up by the id buttonLayout, unlike the verify-email layout, which uses button_layout for
   * a field of the same name.
   */
  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final EditTextWithChangeListener edCity;

  @NonNull
  public final EditTextWithChangeListener edState;

  @NonNull
  public final EditTextWithChangeListener edStreetLine1;

  @NonNull
  public final EditTextWithChangeListener edStreetLine2;

  @NonNull
  public final EditTextWithChangeListener edZipcode;

  @NonNull
  public final OpenNotificationSpinner spinnerCountry;

  @NonNull
  public final HintSpinner spinnerState;

  @NonNull
  public final LinearLayout spinnerStateLayout;

  @NonNull
  public final TextInputLayout tilCity;

  @NonNull
  public final TextInputLayout tilState;

  @NonNull
  public final TextInputLayout tilStreetLine1;

  @NonNull
  public final TextInputLayout tilZipcode;

  @NonNull
  public final TextView tvStateLabel;

  /**
   * Called only by bind, once all sixteen child views are found.
   */
  private FragmentDemographicsEditAddressBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnDone,
      @NonNull LinearLayout buttonLayout, @NonNull EditTextWithChangeListener edCity,
      @NonNull EditTextWithChangeListener edState, @NonNull EditTextWithChangeListener edStreetLine1,
      @NonNull EditTextWithChangeListener edStreetLine2,
      @NonNull EditTextWithChangeListener edZipcode,
      @NonNull OpenNotificationSpinner spinnerCountry, @NonNull HintSpinner spinnerState,
      @NonNull LinearLayout spinnerStateLayout, @NonNull TextInputLayout tilCity,
      @NonNull TextInputLayout tilState, @NonNull TextInputLayout tilStreetLine1,
      @NonNull TextInputLayout tilZipcode, @NonNull TextView tvStateLabel) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.buttonLayout = buttonLayout;
    this.edCity = edCity;
    this.edState = edState;
    this.edStreetLine1 = edStreetLine1;
    this.edStreetLine2 = edStreetLine2;
    this.edZipcode = edZipcode;
    this.spinnerCountry = spinnerCountry;
    this.spinnerState = spinnerState;
    this.spinnerStateLayout = spinnerStateLayout;
    this.tilCity = tilCity;
    this.tilState = tilState;
    this.tilStreetLine1 = tilStreetLine1;
    this.tilZipcode = tilZipcode;
    this.tvStateLabel = tvStateLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDemographicsEditAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDemographicsEditAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_demographics_edit_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDemographicsEditAddressBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Breaking out of this labeled block leaves id at the failed lookup and skips the return
    // below.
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

      id = R.id.ed_city;
      EditTextWithChangeListener edCity = ViewBindings.findChildViewById(rootView, id);
      if (edCity == null) {
        break missingId;
      }

      id = R.id.ed_state;
      EditTextWithChangeListener edState = ViewBindings.findChildViewById(rootView, id);
      if (edState == null) {
        break missingId;
      }

      // Ids here mix camel case and underscores, as in ed_streetLine1, so they must match the
      // layout's spelling exactly.
      id = R.id.ed_streetLine1;
      EditTextWithChangeListener edStreetLine1 = ViewBindings.findChildViewById(rootView, id);
      if (edStreetLine1 == null) {
        break missingId;
      }

      id = R.id.ed_streetLine2;
      EditTextWithChangeListener edStreetLine2 = ViewBindings.findChildViewById(rootView, id);
      if (edStreetLine2 == null) {
        break missingId;
      }

      id = R.id.ed_zipcode;
      EditTextWithChangeListener edZipcode = ViewBindings.findChildViewById(rootView, id);
      if (edZipcode == null) {
        break missingId;
      }

      id = R.id.spinner_country;
      // The generic lookup result is cast to the variable's type on assignment, so a view with
      // this id but of another class throws ClassCastException here rather than yielding null.
      OpenNotificationSpinner spinnerCountry = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCountry == null) {
        break missingId;
      }

      id = R.id.spinner_state;
      // The state spinner and the edState field are both required; bind does not choose between
      // them.
      HintSpinner spinnerState = ViewBindings.findChildViewById(rootView, id);
      if (spinnerState == null) {
        break missingId;
      }

      id = R.id.spinner_state_layout;
      LinearLayout spinnerStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerStateLayout == null) {
        break missingId;
      }

      id = R.id.til_city;
      TextInputLayout tilCity = ViewBindings.findChildViewById(rootView, id);
      if (tilCity == null) {
        break missingId;
      }

      id = R.id.til_state;
      TextInputLayout tilState = ViewBindings.findChildViewById(rootView, id);
      if (tilState == null) {
        break missingId;
      }

      id = R.id.til_streetLine1;
      TextInputLayout tilStreetLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tilStreetLine1 == null) {
        break missingId;
      }

      id = R.id.til_zipcode;
      TextInputLayout tilZipcode = ViewBindings.findChildViewById(rootView, id);
      if (tilZipcode == null) {
        break missingId;
      }

      id = R.id.tv_state_label;
      TextView tvStateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvStateLabel == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a RelativeLayout.
      return new FragmentDemographicsEditAddressBinding((RelativeLayout) rootView, btnCancel,
          btnDone, buttonLayout, edCity, edState, edStreetLine1, edStreetLine2, edZipcode,
          spinnerCountry, spinnerState, spinnerStateLayout, tilCity, tilState, tilStreetLine1,
          tilZipcode, tvStateLabel);
    }
    // Runs only after a break. The resource name, such as one ending in id/tv_state_label, makes
    // the exception show which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
