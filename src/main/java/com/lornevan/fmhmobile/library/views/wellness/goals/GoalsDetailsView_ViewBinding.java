/*
 * Binds a GoalsDetailsView. It assigns twelve view fields from a source view and attaches click
 * handlers to the instructions icon and the floating action button, which forward to
 * onShowInstructions and onClick. The two clicked views are also kept in this binder's own fields,
 * so unbind can detach their listeners after nulling the target's fields. Listeners are debounced,
 * so a rapid second tap is dropped. Unbind must follow construction exactly once; a repeat call
 * throws.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionView;
import com.lornevan.fmhmobile.library.views.wellness.measurements.chart.MeasurementChartView;

public final class GoalsDetailsView_ViewBinding implements Unbinder {
  private GoalsDetailsView target;

  /**
   * Kept so unbind can remove the listener even though the target's ivInstructions field is nulled
   * before that.
   */
  private View viewInstructions;

  private View viewFab;

  @UiThread
  public GoalsDetailsView_ViewBinding(GoalsDetailsView target) {
    this(target, target);
  }

  @UiThread
  public GoalsDetailsView_ViewBinding(final GoalsDetailsView target, View source) {
    this.target = target;

    View view;
    target.ivGoalType = Utils.findRequiredViewAsType(source, R.id.iv_goal_type, "field 'ivGoalType'", AppCompatImageView.class);
    // Found untyped first so the same view can be cast into the field and also receive the
    // listener; the description names both uses, so an error for a missing ID mentions each.
    view = Utils.findRequiredView(source, R.id.iv_instructions, "field 'ivInstructions' and method 'onShowInstructions'");
    target.ivInstructions = Utils.castView(view, R.id.iv_instructions, "field 'ivInstructions'", AppCompatImageView.class);
    viewInstructions = view;
    // The listener ignores the clicked view and calls the target directly;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable step has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShowInstructions();
      }
    });
    target.tvGoalTitle = Utils.findRequiredViewAsType(source, R.id.tv_goal_title, "field 'tvGoalTitle'", TextView.class);
    target.tvGoalProvider = Utils.findRequiredViewAsType(source, R.id.tv_goal_provider, "field 'tvGoalProvider'", TextView.class);
    target.tvGoalOrg = Utils.findRequiredViewAsType(source, R.id.tv_goal_org, "field 'tvGoalOrg'", TextView.class);
    target.tvGoalPeriod = Utils.findRequiredViewAsType(source, R.id.tv_goal_timeperiod, "field 'tvGoalPeriod'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'bannerLayout'", RecyclerView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.chartView = Utils.findRequiredViewAsType(source, R.id.page_chart_view, "field 'chartView'", MeasurementChartView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.page_list_view, "field 'listView'", RecyclerViewSingleSelectionView.class);
    // Same pattern as the instructions icon: one lookup serves both the fab field and the onClick
    // handler, and the view is saved in viewFab for unbind.
    view = Utils.findRequiredView(source, R.id.fab_goal, "field 'fab' and method 'onClick'");
    target.fab = Utils.castView(view, R.id.fab_goal, "field 'fab'", FloatingActionButton.class);
    viewFab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    GoalsDetailsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGoalType = null;
    target.ivInstructions = null;
    target.tvGoalTitle = null;
    target.tvGoalProvider = null;
    target.tvGoalOrg = null;
    target.tvGoalPeriod = null;
    target.tabLayout = null;
    target.bannerLayout = null;
    target.viewPager = null;
    target.chartView = null;
    target.listView = null;
    target.fab = null;

    // Uses the binder's saved references, because the target's fields were just set to null.
    viewInstructions.setOnClickListener(null);
    viewInstructions = null;
    viewFab.setOnClickListener(null);
    viewFab = null;
  }
}
