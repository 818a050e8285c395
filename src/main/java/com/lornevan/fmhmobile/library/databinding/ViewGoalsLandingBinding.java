/*
 * Binds the goals landing screen, which holds a tab bar, a pager and the goals and reminders
 * pages. inflate builds the tree from view_goals_landing, and bind resolves the four children by
 * id. It constructs the binding only when all four are present and otherwise throws with the name
 * of the missing id.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.WizardViewPager;
import com.lornevan.fmhmobile.library.views.wellness.goals.GoalsListView;
import com.lornevan.fmhmobile.library.views.wellness.goals.RemindersListView;

public final class ViewGoalsLandingBinding implements ViewBinding {
  /**
   * The ConstraintLayout at the top of the layout, which callers reach through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GoalsListView pageGoalsView;

  @NonNull
  public final RemindersListView pageRemindersView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final WizardViewPager viewPager;

  private ViewGoalsLandingBinding(@NonNull ConstraintLayout rootView,
      @NonNull GoalsListView pageGoalsView, @NonNull RemindersListView pageRemindersView,
      @NonNull TabLayout tabLayout, @NonNull WizardViewPager viewPager) {
    this.rootView = rootView;
    this.pageGoalsView = pageGoalsView;
    this.pageRemindersView = pageRemindersView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGoalsLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached, for callers that add it to a container
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGoalsLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Adding the view is done by hand below, so passing
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_goals_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGoalsLandingBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // id is reassigned before every lookup, so the break carries the id that came back null. For
    // example, a missing tab_layout reports tab_layout and never reaches view_pager.
    missingId: {
      id = R.id.page_goals_view;
      GoalsListView pageGoalsView = ViewBindings.findChildViewById(rootView, id);
      if (pageGoalsView == null) {
        break missingId;
      }

      id = R.id.page_reminders_view;
      RemindersListView pageRemindersView = ViewBindings.findChildViewById(rootView, id);
      if (pageRemindersView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      WizardViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here rather than a
      // missing-view error.
      return new ViewGoalsLandingBinding((ConstraintLayout) rootView, pageGoalsView,
          pageRemindersView, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
