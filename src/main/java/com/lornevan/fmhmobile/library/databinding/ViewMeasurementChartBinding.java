/*
 * Gives typed access to the views of a measurement chart layout with a ConstraintLayout root,
 * including a chart view, a list and an included decline-button layout held as its own binding.
 * Either inflate overload inflates the layout and hands the new root to bind. bind looks up each
 * required child in a fixed order and builds the object only when all of them are present. The
 * root and field references are fixed once bind returns.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.highsoft.highcharts.core.HIChartView;
import com.lornevan.fmhmobile.library.R;

public final class ViewMeasurementChartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView altText;

  @NonNull
  public final ProgressBar chartProgress;

  @NonNull
  public final ScrollView goalMeasurementData;

  @NonNull
  public final HIChartView hichartView;

  @NonNull
  public final RecyclerView rvChartExtras;

  @NonNull
  public final Spinner spinnerTimePeriod;

  /**
   * Nested binding made from the view found under view_decline, so the included layout's children
   * are reached through it.
   */
  @NonNull
  public final LayoutBtnDeclineGoalBinding viewDecline;

  private ViewMeasurementChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView altText, @NonNull ProgressBar chartProgress,
      @NonNull ScrollView goalMeasurementData, @NonNull HIChartView hichartView,
      @NonNull RecyclerView rvChartExtras, @NonNull Spinner spinnerTimePeriod,
      @NonNull LayoutBtnDeclineGoalBinding viewDecline) {
    this.rootView = rootView;
    this.altText = altText;
    this.chartProgress = chartProgress;
    this.goalMeasurementData = goalMeasurementData;
    this.hichartView = hichartView;
    this.rvChartExtras = rvChartExtras;
    this.spinnerTimePeriod = spinnerTimePeriod;
    this.viewDecline = viewDecline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMeasurementChartBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params from the root's XML are not generated, and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMeasurementChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to parent without
    // attaching. Attaching is done separately below, so bind always receives the layout's own root
    // rather than parent.
    View root = inflater.inflate(R.layout.view_measurement_chart, parent, false);
    if (attachToParent) {
      // Setting attachToParent to true needs a non-null parent; with null, this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMeasurementChartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.alt_text;
      TextView altText = ViewBindings.findChildViewById(rootView, id);
      if (altText == null) {
        break missingId;
      }

      id = R.id.chart_progress;
      ProgressBar chartProgress = ViewBindings.findChildViewById(rootView, id);
      if (chartProgress == null) {
        break missingId;
      }

      id = R.id.goal_measurement_data;
      ScrollView goalMeasurementData = ViewBindings.findChildViewById(rootView, id);
      if (goalMeasurementData == null) {
        break missingId;
      }

      id = R.id.hichart_view;
      HIChartView hichartView = ViewBindings.findChildViewById(rootView, id);
      if (hichartView == null) {
        break missingId;
      }

      id = R.id.rv_chart_extras;
      RecyclerView rvChartExtras = ViewBindings.findChildViewById(rootView, id);
      if (rvChartExtras == null) {
        break missingId;
      }

      id = R.id.spinner_time_period;
      Spinner spinnerTimePeriod = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTimePeriod == null) {
        break missingId;
      }

      id = R.id.view_decline;
      View viewDecline = ViewBindings.findChildViewById(rootView, id);
      if (viewDecline == null) {
        break missingId;
      }
      LayoutBtnDeclineGoalBinding binding_viewDecline = LayoutBtnDeclineGoalBinding.bind(viewDecline);

      // The cast assumes the root passed in is a ConstraintLayout. Any other root type fails here
      // with ClassCastException, and only after every child lookup has succeeded.
      return new ViewMeasurementChartBinding((ConstraintLayout) rootView, altText, chartProgress,
          goalMeasurementData, hichartView, rvChartExtras, spinnerTimePeriod, binding_viewDecline);
    }
    // Example: if alt_text and chart_progress are found but goal_measurement_data is not, id is
    // R.id.goal_measurement_data and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
