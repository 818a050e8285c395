/*
 * Assigns a GoalsLandingView's tab layout, view pager and two page views, a goals list and a
 * reminders list, from views found by ID under a source view. Unbind nulls those four fields. No
 * click listeners are set here, so unbind only clears fields.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lornevan.fmhmobile.library.R;

public final class GoalsLandingView_ViewBinding implements Unbinder {
  private GoalsLandingView target;

  @UiThread
  public GoalsLandingView_ViewBinding(GoalsLandingView target) {
    this(target, target);
  }

  @UiThread
  public GoalsLandingView_ViewBinding(GoalsLandingView target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // These lookups cast to GoalsListView and RemindersListView, so the layout must hold views of
    // those classes at these IDs, or the cast fails in the constructor.
    target.goalsView = Utils.findRequiredViewAsType(source, R.id.page_goals_view, "field 'goalsView'", GoalsListView.class);
    target.remindersView = Utils.findRequiredViewAsType(source, R.id.page_reminders_view, "field 'remindersView'", RemindersListView.class);
  }

  @Override
  public void unbind() {
    GoalsLandingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.goalsView = null;
    target.remindersView = null;
  }
}
