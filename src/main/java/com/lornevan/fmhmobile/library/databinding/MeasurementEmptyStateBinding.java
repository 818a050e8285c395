/*
 * Gives typed access to the measurement_empty_state layout: a ConstraintLayout root, also exposed
 * as layoutEmpty, holding a button, an image and a text view. bind finds empty_btn_decline_goal
 * and iv_empty, casts the root for layoutEmpty, then finds tv_no_data. The first missing child is
 * named in a NullPointerException.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class MeasurementEmptyStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton emptyBtnDeclineGoal;

  @NonNull
  public final AppCompatImageView ivEmpty;

  @NonNull
  public final ConstraintLayout layoutEmpty;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public static MeasurementEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeasurementEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets the layout's own root; attachToParent true adds it
    // to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.measurement_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private MeasurementEmptyStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton emptyBtnDeclineGoal, @NonNull AppCompatImageView ivEmpty,
      @NonNull ConstraintLayout layoutEmpty, @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.emptyBtnDeclineGoal = emptyBtnDeclineGoal;
    this.ivEmpty = ivEmpty;
    this.layoutEmpty = layoutEmpty;
    this.tvNoData = tvNoData;
  }

  @NonNull
  public static MeasurementEmptyStateBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource ID.
    int id;
    missingId: {
      id = R.id.empty_btn_decline_goal;
      AppCompatButton emptyBtnDeclineGoal = ViewBindings.findChildViewById(rootView, id);
      if (emptyBtnDeclineGoal == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      AppCompatImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      // layoutEmpty is the root itself, not a looked-up child, so this step sits between lookups
      // without touching id. A root that is not a ConstraintLayout throws ClassCastException here,
      // after the first two lookups have succeeded.
      ConstraintLayout layoutEmpty = (ConstraintLayout) rootView;

      id = R.id.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // The same root object fills both the private rootView and the public layoutEmpty field.
      return new MeasurementEmptyStateBinding((ConstraintLayout) rootView, emptyBtnDeclineGoal,
          ivEmpty, layoutEmpty, tvNoData);
    }
    // After a break id holds the last ID tried, e.g. tv_no_data when the button and image were
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
