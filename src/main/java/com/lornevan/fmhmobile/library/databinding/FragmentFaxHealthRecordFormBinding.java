/*
 * Holds the two text inputs of the fragment_fax_health_record_form layout, phone and recipient,
 * under a LinearLayout root. inflate builds the tree and bind finds both views by id. A missing
 * view ends in a NullPointerException that names it.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class FragmentFaxHealthRecordFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText phone;

  @NonNull
  public final EditText recipient;

  private FragmentFaxHealthRecordFormBinding(@NonNull LinearLayout rootView, @NonNull EditText phone,
      @NonNull EditText recipient) {
    this.rootView = rootView;
    this.phone = phone;
    this.recipient = recipient;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaxHealthRecordFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaxHealthRecordFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fax_health_record_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaxHealthRecordFormBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // phone is checked first, so when both views are missing the error names phone.
      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.recipient;
      EditText recipient = ViewBindings.findChildViewById(rootView, id);
      if (recipient == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout even though only the two inputs are
      // looked up.
      return new FragmentFaxHealthRecordFormBinding((LinearLayout) rootView, phone, recipient);
    }
    // Only reachable through a break, at which point id is the resource id of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
