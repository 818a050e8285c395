/*
 * Wraps the fragment_demographics_insurance layout, whose top view is itself an
 * ExpandableListView, so no child search is needed. Either inflate overload builds the layout and
 * passes its root to bind, which casts it and stores it in both fields.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lornevan.fmhmobile.library.R;

public final class FragmentDemographicsInsuranceBinding implements ViewBinding {
  @NonNull
  private final ExpandableListView rootView;

  @NonNull
  public final ExpandableListView insuranceExpandable;

  private FragmentDemographicsInsuranceBinding(@NonNull ExpandableListView rootView,
      @NonNull ExpandableListView insuranceExpandable) {
    this.rootView = rootView;
    this.insuranceExpandable = insuranceExpandable;
  }

  @Override
  @NonNull
  public ExpandableListView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDemographicsInsuranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDemographicsInsuranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_demographics_insurance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDemographicsInsuranceBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null root is rejected here with an
    // exception naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the list: both fields point to the same object, and a root of another type fails
    // this cast with ClassCastException.
    ExpandableListView insuranceExpandable = (ExpandableListView) rootView;

    return new FragmentDemographicsInsuranceBinding((ExpandableListView) rootView,
        insuranceExpandable);
  }
}
