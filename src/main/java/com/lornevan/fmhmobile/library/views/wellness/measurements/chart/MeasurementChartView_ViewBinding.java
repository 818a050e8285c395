/*
 * Fills MeasurementChartView's twelve view fields from the layout by id when constructed, and
 * nulls the same twelve on unbind. Neither the decline buttons nor the spinner get a handler from
 * this class.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.chart;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.highsoft.highcharts.core.HIChartView;
import com.lornevan.fmhmobile.library.R;

/**
 * Binds MeasurementChartView's chart, empty state, decline and progress views. There are no
 * listeners, so unbind only clears fields.
 */
public final class MeasurementChartView_ViewBinding implements Unbinder {
  /**
   * Non-null exactly between construction and unbind.
   */
  private MeasurementChartView target;

  @UiThread
  public MeasurementChartView_ViewBinding(MeasurementChartView target) {
    // Uses the target view as the root that the ids are searched under.
    this(target, target);
  }

  @UiThread
  public MeasurementChartView_ViewBinding(MeasurementChartView target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field when the id is absent from
    // source or the view found is not the requested class. A layout change that drops or retypes
    // one of these views therefore fails at bind time.
    target.goalMeasurementDataScroll = Utils.findRequiredViewAsType(source, R.id.goal_measurement_data, "field 'goalMeasurementDataScroll'", ScrollView.class);
    target.btnDeclineGoal = Utils.findRequiredViewAsType(source, R.id.btn_decline_goal, "field 'btnDeclineGoal'", Button.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.emptyBtnDeclineGoal = Utils.findRequiredViewAsType(source, R.id.empty_btn_decline_goal, "field 'emptyBtnDeclineGoal'", Button.class);
    // Bound as a plain View, so whatever widget carries view_decline is accepted; the same holds
    // for layout_empty below.
    target.viewDecline = Utils.findRequiredViewAsType(source, R.id.view_decline, "field 'viewDecline'", View.class);
    target.spinnerTimePeriod = Utils.findRequiredViewAsType(source, R.id.spinner_time_period, "field 'spinnerTimePeriod'", Spinner.class);
    // HIChartView is the Highcharts chart view.
    target.hichartView = Utils.findRequiredViewAsType(source, R.id.hichart_view, "field 'hichartView'", HIChartView.class);
    target.rvExtras = Utils.findRequiredViewAsType(source, R.id.rv_chart_extras, "field 'rvExtras'", RecyclerView.class);
    target.chartProgress = Utils.findRequiredViewAsType(source, R.id.chart_progress, "field 'chartProgress'", ProgressBar.class);
    target.altText = Utils.findRequiredViewAsType(source, R.id.alt_text, "field 'altText'", TextView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", View.class);
  }

  @Override
  public void unbind() {
    MeasurementChartView target = this.target;
    // Guards against a double unbind: the target is read, checked and nulled before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goalMeasurementDataScroll = null;
    target.btnDeclineGoal = null;
    target.ivEmpty = null;
    target.tvNoData = null;
    target.emptyBtnDeclineGoal = null;
    target.viewDecline = null;
    target.spinnerTimePeriod = null;
    target.hichartView = null;
    target.rvExtras = null;
    target.chartProgress = null;
    target.altText = null;
    target.layoutEmpty = null;
  }
}
