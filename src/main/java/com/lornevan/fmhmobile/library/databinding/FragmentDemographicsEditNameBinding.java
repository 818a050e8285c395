/*
 * Holds typed references to the views of the fragment_demographics_edit_name layout: buttons, text
 * inputs with their TextInputLayout wrappers, and spinners. A caller gets an instance from either
 * inflate overload, which builds the layout and passes its root to bind, or calls bind directly on
 * a root it already has. bind looks up every child by id in a fixed order and stops at the first
 * one that is absent, so an instance exists only when all of them were found. The references are
 * set once in the private constructor and are final from then on.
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
 * The class is final and its only constructor is private, so every instance comes from bind;
 * implementing ViewBinding lets shared code reach the top view through getRoot.
 */
public final class FragmentDemographicsEditNameBinding implements ViewBinding {
  /**
   * Top RelativeLayout of the inflated tree, kept private and exposed only through getRoot, which
   * returns it as RelativeLayout rather than plain View.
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
  public final EditTextWithChangeListener edFirstName;

  @NonNull
  public final EditTextWithChangeListener edGenderIdentityDescription;

  @NonNull
  public final EditTextWithChangeListener edLastName;

  @NonNull
  public final EditTextWithChangeListener edMiddleName;

  @NonNull
  public final EditTextWithChangeListener edPreferredName;

  @NonNull
  public final EditTextWithChangeListener edSexualOrientationDescription;

  @NonNull
  public final EditTextWithChangeListener edSocialSecurityNumber;

  @NonNull
  public final OpenNotificationSpinner spinnerGender;

  @NonNull
  public final OpenNotificationSpinner spinnerGenderIdentity;

  @NonNull
  public final OpenNotificationSpinner spinnerSexualOrientation;

  @NonNull
  public final TextInputLayout tilDateOfBirth;

  @NonNull
  public final TextInputLayout tilFirstName;

  @NonNull
  public final TextInputLayout tilGenderIdentityDescription;

  @NonNull
  public final TextInputLayout tilLastName;

  @NonNull
  public final TextInputLayout tilSexualOrientationDescription;

  @NonNull
  public final TextInputLayout tilSocialSecurityNumber;

  /**
   * Despite its tv prefix this date-of-birth field is typed EditTextWithChangeListener, so it
   * offers the same methods as the ed fields.
   */
  @NonNull
  public final EditTextWithChangeListener tvDateOfBirth;

  private FragmentDemographicsEditNameBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnDone,
      @NonNull LinearLayout buttonLayout, @NonNull EditTextWithChangeListener edFirstName,
      @NonNull EditTextWithChangeListener edGenderIdentityDescription,
      @NonNull EditTextWithChangeListener edLastName,
      @NonNull EditTextWithChangeListener edMiddleName,
      @NonNull EditTextWithChangeListener edPreferredName,
      @NonNull EditTextWithChangeListener edSexualOrientationDescription,
      @NonNull EditTextWithChangeListener edSocialSecurityNumber,
      @NonNull OpenNotificationSpinner spinnerGender,
      @NonNull OpenNotificationSpinner spinnerGenderIdentity,
      @NonNull OpenNotificationSpinner spinnerSexualOrientation,
      @NonNull TextInputLayout tilDateOfBirth, @NonNull TextInputLayout tilFirstName,
      @NonNull TextInputLayout tilGenderIdentityDescription, @NonNull TextInputLayout tilLastName,
      @NonNull TextInputLayout tilSexualOrientationDescription,
      @NonNull TextInputLayout tilSocialSecurityNumber,
      @NonNull EditTextWithChangeListener tvDateOfBirth) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.buttonLayout = buttonLayout;
    this.edFirstName = edFirstName;
    this.edGenderIdentityDescription = edGenderIdentityDescription;
    this.edLastName = edLastName;
    this.edMiddleName = edMiddleName;
    this.edPreferredName = edPreferredName;
    this.edSexualOrientationDescription = edSexualOrientationDescription;
    this.edSocialSecurityNumber = edSocialSecurityNumber;
    this.spinnerGender = spinnerGender;
    this.spinnerGenderIdentity = spinnerGenderIdentity;
    this.spinnerSexualOrientation = spinnerSexualOrientation;
    this.tilDateOfBirth = tilDateOfBirth;
    this.tilFirstName = tilFirstName;
    this.tilGenderIdentityDescription = tilGenderIdentityDescription;
    this.tilLastName = tilLastName;
    this.tilSexualOrientationDescription = tilSexualOrientationDescription;
    this.tilSocialSecurityNumber = tilSocialSecurityNumber;
    this.tvDateOfBirth = tvDateOfBirth;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object bind received, so setting it as a fragment's view places the
    // inflated layout itself on screen.
    return rootView;
  }

  @NonNull
  public static FragmentDemographicsEditNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; with a null parent the inflater ignores the
    // root's layout_ attributes, so prefer the three-argument form when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDemographicsEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false: the parent only supplies layout params for the root, and attaching is
    // done by hand below so the inflater returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_demographics_edit_name, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly; with false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the exception comes after the root has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * Accepts any root inflated from this layout, such as a fragment's view; it must be a
   * RelativeLayout that contains every id below, or bind throws.
   */
  @NonNull
  public static FragmentDemographicsEditNameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labelled block: a failed lookup breaks out to the error code that follows it, while a full
    // set of lookups returns from inside, so the code after the block runs only on failure.
    missingId: {
      id = R.id.btn_cancel;
      // findChildViewById searches below the root and returns null when the id is absent; the
      // result is assigned to the declared type, so a view with this id but another class throws
      // ClassCastException instead.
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

      id = R.id.ed_firstName;
      EditTextWithChangeListener edFirstName = ViewBindings.findChildViewById(rootView, id);
      if (edFirstName == null) {
        break missingId;
      }

      id = R.id.ed_gender_identity_description;
      EditTextWithChangeListener edGenderIdentityDescription = ViewBindings.findChildViewById(rootView, id);
      if (edGenderIdentityDescription == null) {
        break missingId;
      }

      // Lookups stop at the first null, so if both ed_lastName and ed_middleName are absent, only
      // ed_lastName is reported.
      id = R.id.ed_lastName;
      EditTextWithChangeListener edLastName = ViewBindings.findChildViewById(rootView, id);
      if (edLastName == null) {
        break missingId;
      }

      id = R.id.ed_middleName;
      EditTextWithChangeListener edMiddleName = ViewBindings.findChildViewById(rootView, id);
      if (edMiddleName == null) {
        break missingId;
      }

      id = R.id.ed_preferredName;
      EditTextWithChangeListener edPreferredName = ViewBindings.findChildViewById(rootView, id);
      if (edPreferredName == null) {
        break missingId;
      }

      id = R.id.ed_sexual_orientation_description;
      EditTextWithChangeListener edSexualOrientationDescription = ViewBindings.findChildViewById(rootView, id);
      if (edSexualOrientationDescription == null) {
        break missingId;
      }

      id = R.id.ed_socialSecurityNumber;
      EditTextWithChangeListener edSocialSecurityNumber = ViewBindings.findChildViewById(rootView, id);
      if (edSocialSecurityNumber == null) {
        break missingId;
      }

      id = R.id.spinner_gender;
      OpenNotificationSpinner spinnerGender = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGender == null) {
        break missingId;
      }

      id = R.id.spinner_gender_identity;
      OpenNotificationSpinner spinnerGenderIdentity = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGenderIdentity == null) {
        break missingId;
      }

      id = R.id.spinner_sexual_orientation;
      OpenNotificationSpinner spinnerSexualOrientation = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSexualOrientation == null) {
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

      id = R.id.til_gender_identity_description;
      TextInputLayout tilGenderIdentityDescription = ViewBindings.findChildViewById(rootView, id);
      if (tilGenderIdentityDescription == null) {
        break missingId;
      }

      id = R.id.til_lastName;
      TextInputLayout tilLastName = ViewBindings.findChildViewById(rootView, id);
      if (tilLastName == null) {
        break missingId;
      }

      id = R.id.til_sexual_orientation_description;
      TextInputLayout tilSexualOrientationDescription = ViewBindings.findChildViewById(rootView, id);
      if (tilSexualOrientationDescription == null) {
        break missingId;
      }

      id = R.id.til_socialSecurityNumber;
      TextInputLayout tilSocialSecurityNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilSocialSecurityNumber == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all twenty child views are
      // non-null.
      id = R.id.tv_dateOfBirth;
      EditTextWithChangeListener tvDateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (tvDateOfBirth == null) {
        break missingId;
      }

      // Only this cast checks the root's own type, so a root that is not a RelativeLayout throws
      // ClassCastException here even after every child was found.
      return new FragmentDemographicsEditNameBinding((RelativeLayout) rootView, btnCancel, btnDone,
          buttonLayout, edFirstName, edGenderIdentityDescription, edLastName, edMiddleName,
          edPreferredName, edSexualOrientationDescription, edSocialSecurityNumber, spinnerGender,
          spinnerGenderIdentity, spinnerSexualOrientation, tilDateOfBirth, tilFirstName,
          tilGenderIdentityDescription, tilLastName, tilSexualOrientationDescription,
          tilSocialSecurityNumber, tvDateOfBirth);
    }
    // id still holds the value from the lookup that broke out, and getResourceName turns that
    // number into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never receives a binding with some fields
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
