/*
 * Wraps the inflated general demographics layout, whose root is a ScrollView, and holds direct
 * references to its patient detail text views, edit buttons, section layouts and a nested address
 * binding. Either inflate overload builds the view hierarchy from the layout resource and passes
 * it to bind. bind looks up each required child by id in a fixed order and builds the instance
 * through the private constructor. Every field is final and set once, so a binding always reflects
 * the hierarchy it was bound to. If a required child is absent, bind throws instead of returning a
 * partial binding.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class FragmentGeneralDemographicsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is narrowed to ScrollView so
   * callers can use scroll methods without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * A nested binding rather than a plain view: bind wraps the child found under address_layout
   * with ViewDemographicsAddressBinding.bind, so that layout's own children are reached through
   * this field.
   */
  @NonNull
  public final ViewDemographicsAddressBinding addressLayout;

  @NonNull
  public final TextView btnEmailEdit;

  @NonNull
  public final TextView btnMobileEdit;

  @NonNull
  public final TextView btnNameEdit;

  @NonNull
  public final TextView btnOtherphoneEdit;

  @NonNull
  public final TextView btnSocialEdit;

  @NonNull
  public final LinearLayout contactInformationLayout;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final LinearLayout socialInformationLayout;

  @NonNull
  public final TextView tvPatientCellphone;

  @NonNull
  public final TextView tvPatientDob;

  @NonNull
  public final TextView tvPatientEmail;

  @NonNull
  public final TextView tvPatientEthnicity;

  @NonNull
  public final TextView tvPatientGender;

  @NonNull
  public final TextView tvPatientGenderIdentity;

  @NonNull
  public final TextView tvPatientHomephone;

  @NonNull
  public final TextView tvPatientName;

  @NonNull
  public final TextView tvPatientRace;

  @NonNull
  public final TextView tvPatientSexualOrientation;

  @NonNull
  public final TextView tvPatientSsn;

  @NonNull
  public final TextView tvPatientWorkphone;

  private FragmentGeneralDemographicsBinding(@NonNull ScrollView rootView,
      @NonNull ViewDemographicsAddressBinding addressLayout, @NonNull TextView btnEmailEdit,
      @NonNull TextView btnMobileEdit, @NonNull TextView btnNameEdit,
      @NonNull TextView btnOtherphoneEdit, @NonNull TextView btnSocialEdit,
      @NonNull LinearLayout contactInformationLayout, @NonNull LinearLayout nameLayout,
      @NonNull LinearLayout socialInformationLayout, @NonNull TextView tvPatientCellphone,
      @NonNull TextView tvPatientDob, @NonNull TextView tvPatientEmail,
      @NonNull TextView tvPatientEthnicity, @NonNull TextView tvPatientGender,
      @NonNull TextView tvPatientGenderIdentity, @NonNull TextView tvPatientHomephone,
      @NonNull TextView tvPatientName, @NonNull TextView tvPatientRace,
      @NonNull TextView tvPatientSexualOrientation, @NonNull TextView tvPatientSsn,
      @NonNull TextView tvPatientWorkphone) {
    this.rootView = rootView;
    this.addressLayout = addressLayout;
    this.btnEmailEdit = btnEmailEdit;
    this.btnMobileEdit = btnMobileEdit;
    this.btnNameEdit = btnNameEdit;
    this.btnOtherphoneEdit = btnOtherphoneEdit;
    this.btnSocialEdit = btnSocialEdit;
    this.contactInformationLayout = contactInformationLayout;
    this.nameLayout = nameLayout;
    this.socialInformationLayout = socialInformationLayout;
    this.tvPatientCellphone = tvPatientCellphone;
    this.tvPatientDob = tvPatientDob;
    this.tvPatientEmail = tvPatientEmail;
    this.tvPatientEthnicity = tvPatientEthnicity;
    this.tvPatientGender = tvPatientGender;
    this.tvPatientGenderIdentity = tvPatientGenderIdentity;
    this.tvPatientHomephone = tvPatientHomephone;
    this.tvPatientName = tvPatientName;
    this.tvPatientRace = tvPatientRace;
    this.tvPatientSexualOrientation = tvPatientSexualOrientation;
    this.tvPatientSsn = tvPatientSsn;
    this.tvPatientWorkphone = tvPatientWorkphone;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGeneralDemographicsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root's layout parameters are not generated
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeneralDemographicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed, with attach set to false, so LayoutInflater builds layout params
    // for the root from the parent's type without adding it; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_general_demographics, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so the returned object wraps the same root that was added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentGeneralDemographicsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it still names the view that was not
    // found, and the error message reports it.
    int id;
    // Labeled block used as a jump target: each failed lookup breaks out to the throw below,
    // skipping every later lookup and the constructor.
    missingId: {
      id = R.id.address_layout;
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // this id. Example: if address_layout is absent, id still equals R.id.address_layout when
      // the break happens.
      View addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups; if a later view is missing, it
      // is dropped along with the failed bind.
      ViewDemographicsAddressBinding binding_addressLayout =
          ViewDemographicsAddressBinding.bind(addressLayout);

      // Lookups continue in field order, and only the first missing id is reported even when
      // several are absent.
      id = R.id.btn_email_edit;
      TextView btnEmailEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEmailEdit == null) {
        break missingId;
      }

      id = R.id.btn_mobile_edit;
      TextView btnMobileEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnMobileEdit == null) {
        break missingId;
      }

      id = R.id.btn_name_edit;
      TextView btnNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnNameEdit == null) {
        break missingId;
      }

      id = R.id.btn_otherphone_edit;
      TextView btnOtherphoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnOtherphoneEdit == null) {
        break missingId;
      }

      id = R.id.btn_social_edit;
      TextView btnSocialEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnSocialEdit == null) {
        break missingId;
      }

      id = R.id.contact_information_layout;
      LinearLayout contactInformationLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactInformationLayout == null) {
        break missingId;
      }

      id = R.id.name_layout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.social_information_layout;
      LinearLayout socialInformationLayout = ViewBindings.findChildViewById(rootView, id);
      if (socialInformationLayout == null) {
        break missingId;
      }

      id = R.id.tv_patient_cellphone;
      TextView tvPatientCellphone = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientCellphone == null) {
        break missingId;
      }

      id = R.id.tv_patient_dob;
      TextView tvPatientDob = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientDob == null) {
        break missingId;
      }

      id = R.id.tv_patient_email;
      TextView tvPatientEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientEmail == null) {
        break missingId;
      }

      id = R.id.tv_patient_ethnicity;
      TextView tvPatientEthnicity = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientEthnicity == null) {
        break missingId;
      }

      id = R.id.tv_patient_gender;
      TextView tvPatientGender = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientGender == null) {
        break missingId;
      }

      id = R.id.tv_patient_gender_identity;
      TextView tvPatientGenderIdentity = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientGenderIdentity == null) {
        break missingId;
      }

      id = R.id.tv_patient_homephone;
      TextView tvPatientHomephone = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientHomephone == null) {
        break missingId;
      }

      id = R.id.tv_patient_name;
      TextView tvPatientName = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientName == null) {
        break missingId;
      }

      id = R.id.tv_patient_race;
      TextView tvPatientRace = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientRace == null) {
        break missingId;
      }

      id = R.id.tv_patient_sexual_orientation;
      TextView tvPatientSexualOrientation = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientSexualOrientation == null) {
        break missingId;
      }

      id = R.id.tv_patient_ssn;
      TextView tvPatientSsn = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientSsn == null) {
        break missingId;
      }

      id = R.id.tv_patient_workphone;
      TextView tvPatientWorkphone = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientWorkphone == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the view passed to bind to be
      // a ScrollView; any other type throws ClassCastException rather than the missing-id error.
      return new FragmentGeneralDemographicsBinding((ScrollView) rootView,
          binding_addressLayout, btnEmailEdit, btnMobileEdit, btnNameEdit, btnOtherphoneEdit,
          btnSocialEdit, contactInformationLayout, nameLayout, socialInformationLayout,
          tvPatientCellphone, tvPatientDob, tvPatientEmail, tvPatientEthnicity, tvPatientGender,
          tvPatientGenderIdentity, tvPatientHomephone, tvPatientName, tvPatientRace,
          tvPatientSexualOrientation, tvPatientSsn, tvPatientWorkphone);
    }
    // getResourceName gives the full name in package:type/entry form, so a missing tv_patient_ssn
    // yields a name ending in id/tv_patient_ssn, which is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
