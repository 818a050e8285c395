/*
 * Gives typed access to the views of the goal instructions layout. Both inflate overloads build
 * the view tree and pass it to bind, which finds each required child by id, wraps the nested
 * toolbar in a ToolbarBinding, and builds the instance only if every lookup succeeded. The final
 * fields are set once and keep pointing at the tree that was bound.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewGoalInstructionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout glucoseLegend;

  @NonNull
  public final TextView glucoseTargetText;

  @NonNull
  public final RecyclerView rvGlucoseInstructions;

  /**
   * Holds a nested binding for the included toolbar, so the toolbar's children are reached through
   * that object rather than through a single view.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvGlucoseFooter;

  @NonNull
  public final TextView tvInstructions;

  @NonNull
  public final TextView tvInstructionsLabel;

  private ViewGoalInstructionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout glucoseLegend, @NonNull TextView glucoseTargetText,
      @NonNull RecyclerView rvGlucoseInstructions, @NonNull ToolbarBinding toolbar,
      @NonNull TextView tvGlucoseFooter, @NonNull TextView tvInstructions,
      @NonNull TextView tvInstructionsLabel) {
    this.rootView = rootView;
    this.glucoseLegend = glucoseLegend;
    this.glucoseTargetText = glucoseTargetText;
    this.rvGlucoseInstructions = rvGlucoseInstructions;
    this.toolbar = toolbar;
    this.tvGlucoseFooter = tvGlucoseFooter;
    this.tvInstructions = tvInstructions;
    this.tvInstructionsLabel = tvInstructionsLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGoalInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGoalInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it. Attaching happens
    // separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_goal_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGoalInstructionsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run in this fixed order and each one sets id before it searches, so when two views
    // are absent only the earlier one is reported.
    missingId: {
      id = R.id.glucose_legend;
      LinearLayout glucoseLegend = ViewBindings.findChildViewById(rootView, id);
      if (glucoseLegend == null) {
        break missingId;
      }

      id = R.id.glucose_target_text;
      TextView glucoseTargetText = ViewBindings.findChildViewById(rootView, id);
      if (glucoseTargetText == null) {
        break missingId;
      }

      id = R.id.rv_glucose_instructions;
      RecyclerView rvGlucoseInstructions = ViewBindings.findChildViewById(rootView, id);
      if (rvGlucoseInstructions == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View and handed to ToolbarBinding.bind. That call runs before the footer
      // and instruction lookups, so a failure inside it surfaces first.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_glucose_footer;
      TextView tvGlucoseFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvGlucoseFooter == null) {
        break missingId;
      }

      id = R.id.tv_instructions;
      TextView tvInstructions = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructions == null) {
        break missingId;
      }

      id = R.id.tv_instructions_label;
      TextView tvInstructionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructionsLabel == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other type throws
      // ClassCastException, and only after every child was found.
      return new ViewGoalInstructionsBinding((LinearLayout) rootView, glucoseLegend,
          glucoseTargetText, rvGlucoseInstructions, binding_toolbar, tvGlucoseFooter, tvInstructions,
          tvInstructionsLabel);
    }
    // Reached only through a break. getResourceName turns the int id into a readable
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
