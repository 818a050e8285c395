/*
 * Resolves the goals list layout: a RecyclerView, an empty-state text, a scroll button and their
 * coordinator container. inflate builds the tree, and bind looks up the four children by id in a
 * fixed order. It throws with the name of the first missing one, or otherwise wraps them in a new
 * binding.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lornevan.fmhmobile.library.R;

public final class ViewGoalsListBinding implements ViewBinding {
  /**
   * The outer ConstraintLayout of the layout, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fabScroll;

  @NonNull
  public final CoordinatorLayout goalListContent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvEmptyGoals;

  private ViewGoalsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fabScroll, @NonNull CoordinatorLayout goalListContent,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvEmptyGoals) {
    this.rootView = rootView;
    this.fabScroll = fabScroll;
    this.goalListContent = goalListContent;
    this.recyclerView = recyclerView;
    this.tvEmptyGoals = tvEmptyGoals;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGoalsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for an unattached view that has no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGoalsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The view is added afterwards instead, so
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_goals_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGoalsListBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // The labelled block lets every failed check jump to one throw. Because id is set before each
    // search, finding fab_scroll but not goal_list_content leaves id at goal_list_content.
    missingId: {
      id = R.id.fab_scroll;
      FloatingActionButton fabScroll = ViewBindings.findChildViewById(rootView, id);
      if (fabScroll == null) {
        break missingId;
      }

      id = R.id.goal_list_content;
      CoordinatorLayout goalListContent = ViewBindings.findChildViewById(rootView, id);
      if (goalListContent == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_empty_goals;
      TextView tvEmptyGoals = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyGoals == null) {
        break missingId;
      }

      // Runs only after all four lookups returned non-null views. The root must also be a
      // ConstraintLayout for the cast to succeed.
      return new ViewGoalsListBinding((ConstraintLayout) rootView, fabScroll, goalListContent,
          recyclerView, tvEmptyGoals);
    }
    // The resource name, for example package:id/tv_empty_goals, makes the NullPointerException
    // message point at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
