/*
 * inflate builds the layout and hands its root to bind. bind finds four children by id in a fixed
 * order and returns a binding only if all are present, and otherwise throws a NullPointerException
 * naming the first one absent. The root must be a ConstraintLayout.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

/**
 * Binding for one generic location row: a check box, an icon, a title and a description.
 */
public final class ViewIndirectLocationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbLocation;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final TextView tvDescription;

  /**
   * Bound from tv_vv_title, and the field name follows that id.
   */
  @NonNull
  public final TextView tvVvTitle;

  private ViewIndirectLocationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbLocation, @NonNull AppCompatImageView ivIcon,
      @NonNull TextView tvDescription, @NonNull TextView tvVvTitle) {
    this.rootView = rootView;
    this.cbLocation = cbLocation;
    this.ivIcon = ivIcon;
    this.tvDescription = tvDescription;
    this.tvVvTitle = tvVvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIndirectLocationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives an unattached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIndirectLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. With attachToParent true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.view_indirect_locations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIndirectLocationsBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.cb_location;
      CheckBox cbLocation = ViewBindings.findChildViewById(rootView, id);
      if (cbLocation == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      // Typed as AppCompatImageView, and the generic lookup casts on assignment, so a view of
      // another class under iv_icon throws ClassCastException instead of the missing-id error.
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_vv_title;
      TextView tvVvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVvTitle == null) {
        break missingId;
      }

      return new ViewIndirectLocationsBinding((ConstraintLayout) rootView, cbLocation, ivIcon,
          tvDescription, tvVvTitle);
    }
    // Example: if cb_location and iv_icon exist but tv_description does not, id is
    // R.id.tv_description and the message names it in package:id/tv_description form. tv_vv_title
    // is not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
