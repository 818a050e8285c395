/*
 * Connects a GoalsListView's recycler view, scroll button, empty-state view and content
 * coordinator layout to views under a source view, and nulls all four on unbind.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lornevan.fmhmobile.library.R;

public final class GoalsListView_ViewBinding implements Unbinder {
  private GoalsListView target;

  @UiThread
  public GoalsListView_ViewBinding(GoalsListView target) {
    this(target, target);
  }

  @UiThread
  public GoalsListView_ViewBinding(GoalsListView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.fabScroll = Utils.findRequiredViewAsType(source, R.id.fab_scroll, "field 'fabScroll'", FloatingActionButton.class);
    // tvEmptyGoals is looked up without a type check, so it binds as a plain View and any view
    // class at that ID is accepted.
    target.tvEmptyGoals = Utils.findRequiredView(source, R.id.tv_empty_goals, "field 'tvEmptyGoals'");
    target.goalListContent = Utils.findRequiredViewAsType(source, R.id.goal_list_content, "field 'goalListContent'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    GoalsListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running again.
    this.target = null;

    target.recyclerView = null;
    target.fabScroll = null;
    target.tvEmptyGoals = null;
    target.goalListContent = null;
  }
}
