/*
 * Binds the goal details layout: a banner RecyclerView, a floating action button, a goal card
 * header, a measurement chart, a single-selection list, tabs and a WizardViewPager under a
 * ConstraintLayout root. The inflate overloads inflate detached, attach on request, and then run
 * bind on the new root. bind looks up each child in a fixed order, and the header view is handed
 * to ViewGoalCardBinding.bind so callers reach the card's parts through goalHeader. A missing id
 * at this level throws a NullPointerException naming it. A failure inside the card's own bind
 * surfaces from that call, before the ids after the header are checked.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.WizardViewPager;
import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionView;
import com.lornevan.fmhmobile.library.views.wellness.measurements.chart.MeasurementChartView;

public final class ViewGoalDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bannerLayout;

  @NonNull
  public final FloatingActionButton fabGoal;

  /**
   * A full nested card binding, so fields such as goalHeader.tvGoalTitle are available without
   * further lookups.
   */
  @NonNull
  public final ViewGoalCardBinding goalHeader;

  @NonNull
  public final MeasurementChartView pageChartView;

  @NonNull
  public final RecyclerViewSingleSelectionView pageListView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final WizardViewPager viewPager;

  /**
   * Private; bind is the only caller, after every lookup and the nested card bind have succeeded.
   */
  private ViewGoalDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bannerLayout, @NonNull FloatingActionButton fabGoal,
      @NonNull ViewGoalCardBinding goalHeader, @NonNull MeasurementChartView pageChartView,
      @NonNull RecyclerViewSingleSelectionView pageListView, @NonNull TabLayout tabLayout,
      @NonNull WizardViewPager viewPager) {
    this.rootView = rootView;
    this.bannerLayout = bannerLayout;
    this.fabGoal = fabGoal;
    this.goalHeader = goalHeader;
    this.pageChartView = pageChartView;
    this.pageListView = pageListView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGoalDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGoalDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the returned root is the new layout;
    // addView attaches it only on request and needs a non-null parent when it does.
    View root = inflater.inflate(R.layout.view_goal_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGoalDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // id is updated before each lookup so that after a break it names the failing view; e.g. a
    // missing tab_layout leaves id as R.id.tab_layout for the message below.
    missingId: {
      id = R.id.banner_layout;
      RecyclerView bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.fab_goal;
      FloatingActionButton fabGoal = ViewBindings.findChildViewById(rootView, id);
      if (fabGoal == null) {
        break missingId;
      }

      id = R.id.goal_header;
      // Kept as a plain View because ViewGoalCardBinding.bind casts it; the view found under this
      // id must be a CardView or that call throws ClassCastException.
      View goalHeader = ViewBindings.findChildViewById(rootView, id);
      if (goalHeader == null) {
        break missingId;
      }
      // The card's bind looks up its own goal_header among this view's children, so the one id
      // names the card here and its inner header there. Its own NullPointerException for a missing
      // card child comes out of this call.
      ViewGoalCardBinding binding_goalHeader = ViewGoalCardBinding.bind(goalHeader);

      id = R.id.page_chart_view;
      MeasurementChartView pageChartView = ViewBindings.findChildViewById(rootView, id);
      if (pageChartView == null) {
        break missingId;
      }

      id = R.id.page_list_view;
      RecyclerViewSingleSelectionView pageListView = ViewBindings.findChildViewById(rootView, id);
      if (pageListView == null) {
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

      // The cast needs rootView to be a ConstraintLayout; any other root throws ClassCastException
      // after all lookups have passed.
      return new ViewGoalDetailsBinding((ConstraintLayout) rootView, bannerLayout, fabGoal,
          binding_goalHeader, pageChartView, pageListView, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
