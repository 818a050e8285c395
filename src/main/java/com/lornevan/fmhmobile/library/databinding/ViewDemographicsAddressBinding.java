/*
 * Binds the view_demographics_address layout. inflate creates it, and bind finds btn_address_edit
 * and tv_patient_address under a root that must be a LinearLayout. bind throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewDemographicsAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAddressEdit;

  @NonNull
  public final TextView tvPatientAddress;

  private ViewDemographicsAddressBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAddressEdit, @NonNull TextView tvPatientAddress) {
    this.rootView = rootView;
    this.btnAddressEdit = btnAddressEdit;
    this.tvPatientAddress = tvPatientAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDemographicsAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDemographicsAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. addView attaches afterwards and so requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_demographics_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDemographicsAddressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // If btn_address_edit is missing, tv_patient_address is never looked up, and id stays
    // R.id.btn_address_edit for the message below.
    missingId: {
      id = R.id.btn_address_edit;
      // The result is assigned to a TextView, so the view with this id must be a TextView or a
      // subclass, otherwise this line throws ClassCastException.
      TextView btnAddressEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnAddressEdit == null) {
        break missingId;
      }

      id = R.id.tv_patient_address;
      TextView tvPatientAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientAddress == null) {
        break missingId;
      }

      // The cast happens after both lookups. A root that is not a LinearLayout but has both
      // children therefore fails with ClassCastException, not with the missing-view error.
      return new ViewDemographicsAddressBinding((LinearLayout) rootView, btnAddressEdit,
          tvPatientAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
