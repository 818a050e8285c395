/*
 * Holds direct references to the views of the view_appt_scheduleconflict layout: a nested toolbar
 * binding, a message TextView and three TextViews for picking a different date and time, provider
 * or type. Both inflate overloads end in bind, which checks five ids in order and builds the
 * instance only if all are found. Otherwise it raises an exception naming the first missing id.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewApptScheduleconflictBinding implements ViewBinding {
  /**
   * The root must be a LinearLayout, because bind casts it when building the instance.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding over the toolbar view rather than the view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvPickDiffDatetime;

  @NonNull
  public final TextView tvPickDiffProvider;

  @NonNull
  public final TextView tvPickDiffType;

  private ViewApptScheduleconflictBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarBinding toolbar, @NonNull TextView tvMessage,
      @NonNull TextView tvPickDiffDatetime, @NonNull TextView tvPickDiffProvider,
      @NonNull TextView tvPickDiffType) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvMessage = tvMessage;
    this.tvPickDiffDatetime = tvPickDiffDatetime;
    this.tvPickDiffProvider = tvPickDiffProvider;
    this.tvPickDiffType = tvPickDiffType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewApptScheduleconflictBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so parent only supplies layout params, then adds the root to parent
   * only when attachToParent is true; parent must be non-null in that case.
   */
  @NonNull
  public static ViewApptScheduleconflictBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_appt_scheduleconflict, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ids are checked as the root's descendants in the order written; a view of the wrong class
   * fails its cast on assignment rather than counting as missing.
   */
  @NonNull
  public static ViewApptScheduleconflictBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so a layout without a toolbar is reported before any text view is looked
      // at.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, R.id.tv_message);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_pick_diff_datetime;
      TextView tvPickDiffDatetime = ViewBindings.findChildViewById(rootView, R.id.tv_pick_diff_datetime);
      if (tvPickDiffDatetime == null) {
        break missingId;
      }

      id = R.id.tv_pick_diff_provider;
      TextView tvPickDiffProvider = ViewBindings.findChildViewById(rootView, R.id.tv_pick_diff_provider);
      if (tvPickDiffProvider == null) {
        break missingId;
      }

      id = R.id.tv_pick_diff_type;
      TextView tvPickDiffType = ViewBindings.findChildViewById(rootView, R.id.tv_pick_diff_type);
      if (tvPickDiffType == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups pass, so a root that is not a LinearLayout
      // throws ClassCastException even when every child exists.
      return new ViewApptScheduleconflictBinding((LinearLayout) rootView, binding_toolbar,
          tvMessage, tvPickDiffDatetime, tvPickDiffProvider, tvPickDiffType);
    }
    // Reached only through a break. For example, if tv_pick_diff_provider is absent, id is
    // R.id.tv_pick_diff_provider and the message names it as package:id/tv_pick_diff_provider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
