/*
 * Looks up the toolbar, goal header icon and texts, instructions text, and the glucose list,
 * target text, legend and footer of a GoalInstructionsView under a source view, and assigns them
 * to its fields. Unbind then nulls the same eleven fields. Every lookup is required, so a layout
 * lacking any of these IDs fails in the constructor rather than leaving a null field. Unbind
 * clears the stored target first, so a repeat call throws.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public final class GoalInstructionsView_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null means the bindings have already been released.
   */
  private GoalInstructionsView target;

  @UiThread
  public GoalInstructionsView_ViewBinding(GoalInstructionsView target) {
    // Uses the view itself as the search root, so every ID must lie inside its own hierarchy.
    this(target, target);
  }

  @UiThread
  public GoalInstructionsView_ViewBinding(GoalInstructionsView target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivGoalType = Utils.findRequiredViewAsType(source, R.id.iv_goal_type, "field 'ivGoalType'", ImageView.class);
    target.tvGoalTitle = Utils.findRequiredViewAsType(source, R.id.tv_goal_title, "field 'tvGoalTitle'", TextView.class);
    target.tvGoalProvider = Utils.findRequiredViewAsType(source, R.id.tv_goal_provider, "field 'tvGoalProvider'", TextView.class);
    target.tvGoalOrg = Utils.findRequiredViewAsType(source, R.id.tv_goal_org, "field 'tvGoalOrg'", TextView.class);
    // The field tvTimePeriod is bound to ID tv_goal_timeperiod, and the quoted description names
    // the field, so a failure message points at the field rather than the ID.
    target.tvTimePeriod = Utils.findRequiredViewAsType(source, R.id.tv_goal_timeperiod, "field 'tvTimePeriod'", TextView.class);
    target.tvInstructions = Utils.findRequiredViewAsType(source, R.id.tv_instructions, "field 'tvInstructions'", TextView.class);
    target.glucoseInstructions = Utils.findRequiredViewAsType(source, R.id.rv_glucose_instructions, "field 'glucoseInstructions'", RecyclerView.class);
    target.glucoseTargetText = Utils.findRequiredViewAsType(source, R.id.glucose_target_text, "field 'glucoseTargetText'", TextView.class);
    target.glucoseLegend = Utils.findRequiredViewAsType(source, R.id.glucose_legend, "field 'glucoseLegend'", LinearLayout.class);
    target.glucoseFooter = Utils.findRequiredViewAsType(source, R.id.tv_glucose_footer, "field 'glucoseFooter'", TextView.class);
  }

  @Override
  public void unbind() {
    GoalInstructionsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind call trips the null check above.
    this.target = null;

    target.toolbar = null;
    target.ivGoalType = null;
    target.tvGoalTitle = null;
    target.tvGoalProvider = null;
    target.tvGoalOrg = null;
    target.tvTimePeriod = null;
    target.tvInstructions = null;
    target.glucoseInstructions = null;
    target.glucoseTargetText = null;
    target.glucoseLegend = null;
    target.glucoseFooter = null;
  }
}
