/*
 * Holds typed, final references to the views of the fragment_demographics_contact layout, whose
 * root is a ScrollView. Either inflate overload inflates the layout and calls bind, which finds
 * every required view under the root and hands them to the private constructor. The address
 * section is an included layout, so bind first wraps it in a ViewDemographicsAddressBinding, and
 * the screen reaches its inner views through that object. A single missing id makes bind throw, so
 * a returned binding never has a null view field.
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

public final class FragmentDemographicsContactBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Binding for the included address layout rather than a plain view.
   */
  @NonNull
  public final ViewDemographicsAddressBinding addressLayout;

  @NonNull
  public final TextView btnContactEdit;

  @NonNull
  public final TextView btnNameEdit;

  @NonNull
  public final LinearLayout contactInformationLayout;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final TextView tvContactCellphone;

  @NonNull
  public final TextView tvContactDob;

  @NonNull
  public final TextView tvContactHomephone;

  @NonNull
  public final TextView tvContactName;

  @NonNull
  public final TextView tvContactRelationship;

  @NonNull
  public final TextView tvContactWorkphone;

  @NonNull
  public final TextView tvDobHeader;

  /**
   * Reached only from bind, which supplies every argument after checking it.
   */
  private FragmentDemographicsContactBinding(@NonNull ScrollView rootView,
      @NonNull ViewDemographicsAddressBinding addressLayout, @NonNull TextView btnContactEdit,
      @NonNull TextView btnNameEdit, @NonNull LinearLayout contactInformationLayout,
      @NonNull LinearLayout nameLayout, @NonNull TextView tvContactCellphone,
      @NonNull TextView tvContactDob, @NonNull TextView tvContactHomephone,
      @NonNull TextView tvContactName, @NonNull TextView tvContactRelationship,
      @NonNull TextView tvContactWorkphone, @NonNull TextView tvDobHeader) {
    this.rootView = rootView;
    this.addressLayout = addressLayout;
    this.btnContactEdit = btnContactEdit;
    this.btnNameEdit = btnNameEdit;
    this.contactInformationLayout = contactInformationLayout;
    this.nameLayout = nameLayout;
    this.tvContactCellphone = tvContactCellphone;
    this.tvContactDob = tvContactDob;
    this.tvContactHomephone = tvContactHomephone;
    this.tvContactName = tvContactName;
    this.tvContactRelationship = tvContactRelationship;
    this.tvContactWorkphone = tvContactWorkphone;
    this.tvDobHeader = tvDobHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDemographicsContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDemographicsContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_demographics_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDemographicsContactBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A break from this labeled block skips the constructor call and falls through to the error
    // code, with id set to the failing lookup.
    missingId: {
      id = R.id.address_layout;
      View addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }
      // The address view is the root of an included layout and is wrapped before any other lookup.
      // If it is missing, the error names address_layout even when other ids are missing too.
      ViewDemographicsAddressBinding binding_addressLayout = ViewDemographicsAddressBinding.bind(addressLayout);

      id = R.id.btn_contact_edit;
      TextView btnContactEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnContactEdit == null) {
        break missingId;
      }

      id = R.id.btn_name_edit;
      TextView btnNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnNameEdit == null) {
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

      id = R.id.tv_contact_cellphone;
      TextView tvContactCellphone = ViewBindings.findChildViewById(rootView, id);
      if (tvContactCellphone == null) {
        break missingId;
      }

      id = R.id.tv_contact_dob;
      TextView tvContactDob = ViewBindings.findChildViewById(rootView, id);
      if (tvContactDob == null) {
        break missingId;
      }

      id = R.id.tv_contact_homephone;
      TextView tvContactHomephone = ViewBindings.findChildViewById(rootView, id);
      if (tvContactHomephone == null) {
        break missingId;
      }

      id = R.id.tv_contact_name;
      TextView tvContactName = ViewBindings.findChildViewById(rootView, id);
      if (tvContactName == null) {
        break missingId;
      }

      id = R.id.tv_contact_relationship;
      TextView tvContactRelationship = ViewBindings.findChildViewById(rootView, id);
      if (tvContactRelationship == null) {
        break missingId;
      }

      id = R.id.tv_contact_workphone;
      TextView tvContactWorkphone = ViewBindings.findChildViewById(rootView, id);
      if (tvContactWorkphone == null) {
        break missingId;
      }

      id = R.id.tv_dob_header;
      TextView tvDobHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvDobHeader == null) {
        break missingId;
      }

      // Casting to ScrollView throws ClassCastException if bind was given a root of another type.
      return new FragmentDemographicsContactBinding((ScrollView) rootView, binding_addressLayout,
          btnContactEdit, btnNameEdit, contactInformationLayout, nameLayout, tvContactCellphone,
          tvContactDob, tvContactHomephone, tvContactName, tvContactRelationship, tvContactWorkphone,
          tvDobHeader);
    }
    // getResourceName turns the numeric id into a package:id/entry name, for example one ending in
    // id/tv_dob_header when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
