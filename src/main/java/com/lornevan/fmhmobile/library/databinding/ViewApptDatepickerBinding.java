/*
 * Holds direct references to every view of the view_appt_datepicker layout: the calendar, the
 * legend icons and labels, and a nested toolbar binding, so callers need no repeated lookups.
 * Either inflate overload inflates the layout and passes its root to bind. bind looks up each
 * required child by id in a fixed order and then calls the private constructor. The first child
 * that is not found stops the lookups and raises an exception naming its id. A built instance
 * keeps no other state, and its fields never change.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.applandeo.materialcalendarview.CalendarView;
import com.lornevan.fmhmobile.library.R;

public final class ViewApptDatepickerBinding implements ViewBinding {
  /**
   * rootView and apptCalendar refer to the same object: bind passes the root once as rootView and
   * once, cast, as apptCalendar.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout apptCalendar;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final ImageView ivAvailable;

  @NonNull
  public final TextView ivCurrentDay;

  @NonNull
  public final ImageView ivUnavailable;

  @NonNull
  public final LinearLayout llLegend;

  /**
   * Holds a nested binding built over the toolbar child view rather than the view itself, so the
   * toolbar's own children are reached through this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvAvailable;

  @NonNull
  public final TextView tvCurrentDay;

  @NonNull
  public final TextView tvUnavailable;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the argument order must match the call in bind because several parameters share a type.
   */
  private ViewApptDatepickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout apptCalendar, @NonNull CalendarView calendarView,
      @NonNull ImageView ivAvailable, @NonNull TextView ivCurrentDay,
      @NonNull ImageView ivUnavailable, @NonNull LinearLayout llLegend,
      @NonNull ToolbarBinding toolbar, @NonNull TextView tvAvailable,
      @NonNull TextView tvCurrentDay, @NonNull TextView tvUnavailable) {
    this.rootView = rootView;
    this.apptCalendar = apptCalendar;
    this.calendarView = calendarView;
    this.ivAvailable = ivAvailable;
    this.ivCurrentDay = ivCurrentDay;
    this.ivUnavailable = ivUnavailable;
    this.llLegend = llLegend;
    this.toolbar = toolbar;
    this.tvAvailable = tvAvailable;
    this.tvCurrentDay = tvCurrentDay;
    this.tvUnavailable = tvUnavailable;
  }

  /**
   * Returns the layout root, the same object as apptCalendar.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewApptDatepickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false so parent only supplies layout params; the root is added to
   * parent afterwards only when asked, so parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ViewApptDatepickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_appt_datepicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout with every id listed below among its descendants;
   * otherwise it throws a ClassCastException or the missing-view exception at the end.
   */
  @NonNull
  public static ViewApptDatepickerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view just missed and
    // skips every lookup after it.
    missingId: {
      // The root itself serves as apptCalendar, so no lookup is made for it; a root of another
      // type fails here before any id is checked.
      ConstraintLayout apptCalendar = (ConstraintLayout) rootView;

      id = R.id.calendar_view;
      // findChildViewById searches the root's descendants and returns null when none has the id; a
      // found view of the wrong class fails the cast on assignment instead of returning null.
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, R.id.calendar_view);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.iv_available;
      ImageView ivAvailable = ViewBindings.findChildViewById(rootView, R.id.iv_available);
      if (ivAvailable == null) {
        break missingId;
      }

      id = R.id.iv_current_day;
      TextView ivCurrentDay = ViewBindings.findChildViewById(rootView, R.id.iv_current_day);
      if (ivCurrentDay == null) {
        break missingId;
      }

      id = R.id.iv_unavailable;
      ImageView ivUnavailable = ViewBindings.findChildViewById(rootView, R.id.iv_unavailable);
      if (ivUnavailable == null) {
        break missingId;
      }

      id = R.id.ll_legend;
      LinearLayout llLegend = ViewBindings.findChildViewById(rootView, R.id.ll_legend);
      if (llLegend == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because ToolbarBinding.bind wraps it next, and the field keeps
      // that binding.
      View toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_available;
      TextView tvAvailable = ViewBindings.findChildViewById(rootView, R.id.tv_available);
      if (tvAvailable == null) {
        break missingId;
      }

      id = R.id.tv_current_day;
      TextView tvCurrentDay = ViewBindings.findChildViewById(rootView, R.id.tv_current_day);
      if (tvCurrentDay == null) {
        break missingId;
      }

      id = R.id.tv_unavailable;
      TextView tvUnavailable = ViewBindings.findChildViewById(rootView, R.id.tv_unavailable);
      if (tvUnavailable == null) {
        break missingId;
      }

      return new ViewApptDatepickerBinding((ConstraintLayout) rootView, apptCalendar, calendarView,
          ivAvailable, ivCurrentDay, ivUnavailable, llLegend, binding_toolbar, tvAvailable,
          tvCurrentDay, tvUnavailable);
    }
    // Reached only through a break. For example, if calendar_view and iv_available exist but
    // iv_current_day does not, id is R.id.iv_current_day and the message ends with its name in
    // package:id/iv_current_day form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
