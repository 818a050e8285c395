/*
 * Binds the wellness measurement landing row layout to typed references for two image views and
 * the name, time, units and value text views. Its root is itself the content layout, so bind casts
 * the root once and passes it to the constructor in both the root and content slots. The lookups
 * then run in order and stop at the first missing id, which is reported by resource name in a
 * NullPointerException.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class LayoutWellnessMeasurementLandingRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, not a separate child found by id.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AppCompatImageView ivEmpty;

  @NonNull
  public final AppCompatImageView ivMood;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUnits;

  @NonNull
  public final TextView tvValue;

  private LayoutWellnessMeasurementLandingRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull AppCompatImageView ivEmpty,
      @NonNull AppCompatImageView ivMood, @NonNull TextView tvName, @NonNull TextView tvTime,
      @NonNull TextView tvUnits, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.content = content;
    this.ivEmpty = ivEmpty;
    this.ivMood = ivMood;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvUnits = tvUnits;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWellnessMeasurementLandingRowBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the row root is what reaches bind; parent must be non-null when
   * attachToParent is true.
   */
  @NonNull
  public static LayoutWellnessMeasurementLandingRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_wellness_measurement_landing_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the lookups, the cast of rootView to ConstraintLayout happens first, so a root of
   * another type fails with ClassCastException before any missing id can be reported.
   */
  @NonNull
  public static LayoutWellnessMeasurementLandingRowBinding bind(@NonNull View rootView) {
    // The root view itself is the content layout.
    ConstraintLayout content = (ConstraintLayout) rootView;

    int id;
    // Each id is stored before its lookup, so a break leaves the failing id for the message below.
    missingId: {
      id = R.id.iv_empty;
      AppCompatImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.iv_mood;
      AppCompatImageView ivMood = ViewBindings.findChildViewById(rootView, id);
      if (ivMood == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_units;
      TextView tvUnits = ViewBindings.findChildViewById(rootView, id);
      if (tvUnits == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // rootView is cast again here and passed alongside content, which holds the same view, so
      // getRoot() and content return one object.
      return new LayoutWellnessMeasurementLandingRowBinding((ConstraintLayout) rootView, content,
          ivEmpty, ivMood, tvName, tvTime, tvUnits, tvValue);
    }
    // Reached only by a break. For instance, if tv_units is missing, tv_value is never checked and
    // the message names tv_units.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
