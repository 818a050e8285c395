/*
 * Holds direct references to the views of the view_appt_whenwhere layout: a details FrameLayout, a
 * nested toolbar binding and five TextViews. Both inflate overloads end in bind. bind looks up six
 * ids in a fixed order, stopping at the first that is absent and raising an exception with its
 * resource name. Only when every lookup succeeds does it cast the root to LinearLayout and build
 * the immutable instance.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewApptWhenwhereBinding implements ViewBinding {
  /**
   * Set from the root passed to bind; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout layoutDetails;

  /**
   * Holds a nested binding over the toolbar view, through which the toolbar's children are
   * reached.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvApptTypeLabel;

  @NonNull
  public final TextView tvCantfind;

  @NonNull
  public final TextView tvFna;

  @NonNull
  public final TextView tvOrglabel;

  @NonNull
  public final TextView tvPickDate;

  /**
   * Private, so bind is the only way in and every argument has passed its null check; four
   * same-typed TextViews make the argument order significant.
   */
  private ViewApptWhenwhereBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout layoutDetails, @NonNull ToolbarBinding toolbar,
      @NonNull TextView tvApptTypeLabel, @NonNull TextView tvCantfind, @NonNull TextView tvFna,
      @NonNull TextView tvOrglabel, @NonNull TextView tvPickDate) {
    this.rootView = rootView;
    this.layoutDetails = layoutDetails;
    this.toolbar = toolbar;
    this.tvApptTypeLabel = tvApptTypeLabel;
    this.tvCantfind = tvCantfind;
    this.tvFna = tvFna;
    this.tvOrglabel = tvOrglabel;
    this.tvPickDate = tvPickDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewApptWhenwhereBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses parent only for layout params during inflation and attaches the root only when
   * attachToParent is true; parent must then be non-null.
   */
  @NonNull
  public static ViewApptWhenwhereBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_appt_whenwhere, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a LinearLayout root with every id below among its descendants; a view of the wrong
   * class throws ClassCastException at its assignment.
   */
  @NonNull
  public static ViewApptWhenwhereBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each search means that after a break, id holds exactly the id that
      // failed.
      id = R.id.layout_details;
      FrameLayout layoutDetails = ViewBindings.findChildViewById(rootView, R.id.layout_details);
      if (layoutDetails == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View and wrapped by ToolbarBinding.bind, and the field stores the
      // wrapper.
      View toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_appt_type_label;
      TextView tvApptTypeLabel = ViewBindings.findChildViewById(rootView, R.id.tv_appt_type_label);
      if (tvApptTypeLabel == null) {
        break missingId;
      }

      id = R.id.tv_cantfind;
      TextView tvCantfind = ViewBindings.findChildViewById(rootView, R.id.tv_cantfind);
      if (tvCantfind == null) {
        break missingId;
      }

      id = R.id.tv_fna;
      TextView tvFna = ViewBindings.findChildViewById(rootView, R.id.tv_fna);
      if (tvFna == null) {
        break missingId;
      }

      id = R.id.tv_orglabel;
      TextView tvOrglabel = ViewBindings.findChildViewById(rootView, R.id.tv_orglabel);
      if (tvOrglabel == null) {
        break missingId;
      }

      id = R.id.tv_pick_date;
      TextView tvPickDate = ViewBindings.findChildViewById(rootView, R.id.tv_pick_date);
      if (tvPickDate == null) {
        break missingId;
      }

      // The root cast happens only after all six lookups succeed, so a non-LinearLayout root with
      // every child present still throws ClassCastException here.
      return new ViewApptWhenwhereBinding((LinearLayout) rootView, layoutDetails, binding_toolbar,
          tvApptTypeLabel, tvCantfind, tvFna, tvOrglabel, tvPickDate);
    }
    // Reached only through a break. For example, with layout_details and toolbar present but
    // tv_appt_type_label missing, id is R.id.tv_appt_type_label and the message ends in
    // package:id/tv_appt_type_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
