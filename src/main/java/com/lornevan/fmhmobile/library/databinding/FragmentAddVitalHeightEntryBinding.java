/*
 * Binds the height-entry layout to one text box, a ViewFlipper container, and three spinners.
 * Judging by their IDs, the spinners cover feet, inches and units. inflate produces the tree, and
 * bind resolves all five children in a fixed order. If any of them cannot be found, bind throws
 * instead of returning a partial binding.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class FragmentAddVitalHeightEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edValue;

  /**
   * A ViewFlipper shows one child at a time, so the binding holds both value inputs even though
   * only one is on screen at once.
   */
  @NonNull
  public final ViewFlipper heightValueContainer;

  @NonNull
  public final Spinner spinnerFeet;

  @NonNull
  public final Spinner spinnerInches;

  @NonNull
  public final Spinner spinnerUnits;

  private FragmentAddVitalHeightEntryBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edValue, @NonNull ViewFlipper heightValueContainer,
      @NonNull Spinner spinnerFeet, @NonNull Spinner spinnerInches, @NonNull Spinner spinnerUnits) {
    this.rootView = rootView;
    this.edValue = edValue;
    this.heightValueContainer = heightValueContainer;
    this.spinnerFeet = spinnerFeet;
    this.spinnerInches = spinnerInches;
    this.spinnerUnits = spinnerUnits;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddVitalHeightEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddVitalHeightEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so the returned binding always wraps the layout's
    // own root and never the parent.
    View root = inflater.inflate(R.layout.fragment_add_vital_height_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddVitalHeightEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The five lookups run in this order, and id tracks the current one. If spinner_inches is
      // absent, the exception names spinner_inches, and spinner_units is never searched.
      id = R.id.ed_value;
      EditText edValue = ViewBindings.findChildViewById(rootView, id);
      if (edValue == null) {
        break missingId;
      }

      id = R.id.height_value_container;
      ViewFlipper heightValueContainer = ViewBindings.findChildViewById(rootView, id);
      if (heightValueContainer == null) {
        break missingId;
      }

      id = R.id.spinner_feet;
      Spinner spinnerFeet = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFeet == null) {
        break missingId;
      }

      id = R.id.spinner_inches;
      Spinner spinnerInches = ViewBindings.findChildViewById(rootView, id);
      if (spinnerInches == null) {
        break missingId;
      }

      id = R.id.spinner_units;
      Spinner spinnerUnits = ViewBindings.findChildViewById(rootView, id);
      if (spinnerUnits == null) {
        break missingId;
      }

      // The arguments are positional and must follow the constructor's parameter order. The three
      // Spinner arguments share one type, so swapping two of them would still compile.
      return new FragmentAddVitalHeightEntryBinding((LinearLayout) rootView, edValue,
          heightValueContainer, spinnerFeet, spinnerInches, spinnerUnits);
    }
    // Runs only after a break, when id holds the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
