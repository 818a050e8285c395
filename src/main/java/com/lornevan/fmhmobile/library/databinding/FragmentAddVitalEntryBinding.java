/*
 * Binds the add-vital-entry layout, whose root is a LinearLayout, to a value input box and a unit
 * spinner. inflate creates the view tree, and bind resolves both children by ID before the binding
 * is constructed.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class FragmentAddVitalEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText entryValueBox;

  @NonNull
  public final Spinner normalUnitSpinner;

  private FragmentAddVitalEntryBinding(@NonNull LinearLayout rootView,
      @NonNull EditText entryValueBox, @NonNull Spinner normalUnitSpinner) {
    this.rootView = rootView;
    this.entryValueBox = entryValueBox;
    this.normalUnitSpinner = normalUnitSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddVitalEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddVitalEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the layout's own root as the result; attaching is done
    // separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_add_vital_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddVitalEntryBinding bind(@NonNull View rootView) {
    int id;
    // The box is checked before the spinner. If both are absent, only entryValueBox is reported,
    // because the first break skips the rest.
    missingId: {
      id = R.id.entryValueBox;
      EditText entryValueBox = ViewBindings.findChildViewById(rootView, id);
      if (entryValueBox == null) {
        break missingId;
      }

      id = R.id.normalUnitSpinner;
      Spinner normalUnitSpinner = ViewBindings.findChildViewById(rootView, id);
      if (normalUnitSpinner == null) {
        break missingId;
      }

      // The root must really be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentAddVitalEntryBinding((LinearLayout) rootView, entryValueBox,
          normalUnitSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
