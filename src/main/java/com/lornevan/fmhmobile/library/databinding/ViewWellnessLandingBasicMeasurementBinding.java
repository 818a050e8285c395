/*
 * Binds the basic-measurement layout: a LinearLayout root holding four rows for blood, mood, steps
 * and weight, each exposed as its own ViewWellnessLandingBasicTmpBinding. inflate inflates the
 * layout detached and passes the root to bind. bind looks up each row by id in a fixed order and
 * at once binds it with ViewWellnessLandingBasicTmpBinding.bind, so every row must itself contain
 * that binding's progress bar and two text views.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewWellnessLandingBasicMeasurementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewWellnessLandingBasicTmpBinding layoutBlood;

  @NonNull
  public final ViewWellnessLandingBasicTmpBinding layoutMood;

  @NonNull
  public final ViewWellnessLandingBasicTmpBinding layoutSteps;

  @NonNull
  public final ViewWellnessLandingBasicTmpBinding layoutWeight;

  @NonNull
  public static ViewWellnessLandingBasicMeasurementBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWellnessLandingBasicMeasurementBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, with parent only supplying layout params; with attachToParent
    // true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_wellness_landing_basic_measurement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private ViewWellnessLandingBasicMeasurementBinding(@NonNull LinearLayout rootView,
      @NonNull ViewWellnessLandingBasicTmpBinding layoutBlood,
      @NonNull ViewWellnessLandingBasicTmpBinding layoutMood,
      @NonNull ViewWellnessLandingBasicTmpBinding layoutSteps,
      @NonNull ViewWellnessLandingBasicTmpBinding layoutWeight) {
    this.rootView = rootView;
    this.layoutBlood = layoutBlood;
    this.layoutMood = layoutMood;
    this.layoutSteps = layoutSteps;
    this.layoutWeight = layoutWeight;
  }

  @NonNull
  public static ViewWellnessLandingBasicMeasurementBinding bind(@NonNull View rootView) {
    int id;
    // The rows are checked in the order blood, mood, steps, weight, and id always holds the row
    // being searched. If, say, layout_steps is absent, the break leaves id at R.id.layout_steps
    // and the error names it, even though blood and mood were already bound and are then dropped.
    missingId: {
      id = R.id.layout_blood;
      View layoutBlood = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlood == null) {
        break missingId;
      }
      // A row that is found but lacks one of its own children makes this nested bind throw with
      // that child's id, not with this row's id.
      ViewWellnessLandingBasicTmpBinding binding_layoutBlood = ViewWellnessLandingBasicTmpBinding.bind(layoutBlood);

      id = R.id.layout_mood;
      View layoutMood = ViewBindings.findChildViewById(rootView, id);
      if (layoutMood == null) {
        break missingId;
      }
      ViewWellnessLandingBasicTmpBinding binding_layoutMood = ViewWellnessLandingBasicTmpBinding.bind(layoutMood);

      id = R.id.layout_steps;
      View layoutSteps = ViewBindings.findChildViewById(rootView, id);
      if (layoutSteps == null) {
        break missingId;
      }
      ViewWellnessLandingBasicTmpBinding binding_layoutSteps = ViewWellnessLandingBasicTmpBinding.bind(layoutSteps);

      id = R.id.layout_weight;
      View layoutWeight = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeight == null) {
        break missingId;
      }
      ViewWellnessLandingBasicTmpBinding binding_layoutWeight = ViewWellnessLandingBasicTmpBinding.bind(layoutWeight);

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ViewWellnessLandingBasicMeasurementBinding((LinearLayout) rootView,
          binding_layoutBlood, binding_layoutMood, binding_layoutSteps, binding_layoutWeight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
