/*
 * Binds the view_add_connection_contact_info layout's eighteen child views to typed public fields:
 * six text fields, six input layouts, three spinners, one linear layout and two text views.
 * inflate adds the layout's views straight into a caller-supplied parent and then binds that
 * parent, so the parent becomes the binding root. bind resolves each id in a fixed order and
 * throws on the first one it cannot find, so a binding exists only when all eighteen views are
 * present.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.FMHTextInputEditText;

public final class ViewAddConnectionContactInfoBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view bind received; when created through inflate,
   * it is the caller's parent rather than a view from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FMHTextInputEditText edCity;

  @NonNull
  public final FMHTextInputEditText edEmail;

  @NonNull
  public final FMHTextInputEditText edPhone;

  @NonNull
  public final FMHTextInputEditText edStreetLine1;

  @NonNull
  public final FMHTextInputEditText edStreetLine2;

  @NonNull
  public final FMHTextInputEditText edZip;

  @NonNull
  public final LinearLayout spinnerLayout;

  @NonNull
  public final Spinner spinnerPhoneCountry;

  @NonNull
  public final Spinner spinnerPhoneType;

  @NonNull
  public final Spinner spinnerState;

  @NonNull
  public final TextInputLayout tilCity;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilPhone;

  @NonNull
  public final TextInputLayout tilStreetLine1;

  @NonNull
  public final TextInputLayout tilStreetLine2;

  @NonNull
  public final TextInputLayout tilZip;

  @NonNull
  public final TextView tvPhoneTypeError;

  @NonNull
  public final TextView tvStateError;

  /**
   * Private, so instances come only from bind once every lookup has succeeded.
   */
  private ViewAddConnectionContactInfoBinding(@NonNull View rootView,
      @NonNull FMHTextInputEditText edCity, @NonNull FMHTextInputEditText edEmail,
      @NonNull FMHTextInputEditText edPhone, @NonNull FMHTextInputEditText edStreetLine1,
      @NonNull FMHTextInputEditText edStreetLine2, @NonNull FMHTextInputEditText edZip,
      @NonNull LinearLayout spinnerLayout, @NonNull Spinner spinnerPhoneCountry,
      @NonNull Spinner spinnerPhoneType, @NonNull Spinner spinnerState,
      @NonNull TextInputLayout tilCity, @NonNull TextInputLayout tilEmail,
      @NonNull TextInputLayout tilPhone, @NonNull TextInputLayout tilStreetLine1,
      @NonNull TextInputLayout tilStreetLine2, @NonNull TextInputLayout tilZip,
      @NonNull TextView tvPhoneTypeError, @NonNull TextView tvStateError) {
    this.rootView = rootView;
    this.edCity = edCity;
    this.edEmail = edEmail;
    this.edPhone = edPhone;
    this.edStreetLine1 = edStreetLine1;
    this.edStreetLine2 = edStreetLine2;
    this.edZip = edZip;
    this.spinnerLayout = spinnerLayout;
    this.spinnerPhoneCountry = spinnerPhoneCountry;
    this.spinnerPhoneType = spinnerPhoneType;
    this.spinnerState = spinnerState;
    this.tilCity = tilCity;
    this.tilEmail = tilEmail;
    this.tilPhone = tilPhone;
    this.tilStreetLine1 = tilStreetLine1;
    this.tilStreetLine2 = tilStreetLine2;
    this.tilZip = tilZip;
    this.tvPhoneTypeError = tvPhoneTypeError;
    this.tvStateError = tvStateError;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent: the views are inflated into parent and the binding is
   * rooted at parent, so a parent is required.
   */
  @NonNull
  public static ViewAddConnectionContactInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at runtime, so this explicit check turns a null
    // parent into a NullPointerException named parent before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent the two-argument inflate attaches the views to it; its return value
    // is discarded because bind searches from parent itself.
    inflater.inflate(R.layout.view_add_connection_contact_info, parent);
    // Because parent is the search root, lookups cover all of parent's children, and an earlier
    // child of parent with a matching id is found before the newly inflated one.
    return bind(parent);
  }

  @NonNull
  public static ViewAddConnectionContactInfoBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // Lookups follow the order below, so a root lacking both ed_zip and tv_state_error reports
    // ed_zip; the name comes from rootView's resources.
    missingId: {
      id = R.id.ed_city;
      // The generic result is assigned to FMHTextInputEditText, so a view with this id but another
      // class throws ClassCastException instead of reaching the missing-view path.
      FMHTextInputEditText edCity = ViewBindings.findChildViewById(rootView, id);
      if (edCity == null) {
        break missingId;
      }

      id = R.id.ed_email;
      FMHTextInputEditText edEmail = ViewBindings.findChildViewById(rootView, id);
      if (edEmail == null) {
        break missingId;
      }

      id = R.id.ed_phone;
      FMHTextInputEditText edPhone = ViewBindings.findChildViewById(rootView, id);
      if (edPhone == null) {
        break missingId;
      }

      id = R.id.ed_street_line1;
      FMHTextInputEditText edStreetLine1 = ViewBindings.findChildViewById(rootView, id);
      if (edStreetLine1 == null) {
        break missingId;
      }

      id = R.id.ed_street_line2;
      FMHTextInputEditText edStreetLine2 = ViewBindings.findChildViewById(rootView, id);
      if (edStreetLine2 == null) {
        break missingId;
      }

      id = R.id.ed_zip;
      FMHTextInputEditText edZip = ViewBindings.findChildViewById(rootView, id);
      if (edZip == null) {
        break missingId;
      }

      id = R.id.spinner_layout;
      LinearLayout spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }

      id = R.id.spinner_phone_country;
      Spinner spinnerPhoneCountry = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPhoneCountry == null) {
        break missingId;
      }

      id = R.id.spinner_phone_type;
      Spinner spinnerPhoneType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPhoneType == null) {
        break missingId;
      }

      id = R.id.spinner_state;
      Spinner spinnerState = ViewBindings.findChildViewById(rootView, id);
      if (spinnerState == null) {
        break missingId;
      }

      id = R.id.til_city;
      TextInputLayout tilCity = ViewBindings.findChildViewById(rootView, id);
      if (tilCity == null) {
        break missingId;
      }

      id = R.id.til_email;
      TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.til_phone;
      TextInputLayout tilPhone = ViewBindings.findChildViewById(rootView, id);
      if (tilPhone == null) {
        break missingId;
      }

      id = R.id.til_street_line1;
      TextInputLayout tilStreetLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tilStreetLine1 == null) {
        break missingId;
      }

      id = R.id.til_street_line2;
      TextInputLayout tilStreetLine2 = ViewBindings.findChildViewById(rootView, id);
      if (tilStreetLine2 == null) {
        break missingId;
      }

      id = R.id.til_zip;
      TextInputLayout tilZip = ViewBindings.findChildViewById(rootView, id);
      if (tilZip == null) {
        break missingId;
      }

      id = R.id.tv_phone_type_error;
      TextView tvPhoneTypeError = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneTypeError == null) {
        break missingId;
      }

      id = R.id.tv_state_error;
      TextView tvStateError = ViewBindings.findChildViewById(rootView, id);
      if (tvStateError == null) {
        break missingId;
      }

      // rootView is passed through uncast, so any View type is accepted as the root here.
      return new ViewAddConnectionContactInfoBinding(rootView, edCity, edEmail, edPhone,
          edStreetLine1, edStreetLine2, edZip, spinnerLayout, spinnerPhoneCountry, spinnerPhoneType,
          spinnerState, tilCity, tilEmail, tilPhone, tilStreetLine1, tilStreetLine2, tilZip,
          tvPhoneTypeError, tvStateError);
    }
    // getResourceName gives the full package:type/entry form of the failed id, so the message
    // names the view rather than showing a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
