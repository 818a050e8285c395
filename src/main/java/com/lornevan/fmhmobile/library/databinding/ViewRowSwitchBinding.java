/*
 * Binds the view_row_switch layout: a RelativeLayout row with a SwitchCompat toggle and two
 * children held as plain View. Either inflate overload ends in bind, which looks up the three
 * children in order and throws a NullPointerException naming the first one absent.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewRowSwitchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Plain View type, so any view class under this id is accepted.
   */
  @NonNull
  public final View disabledTapView;

  @NonNull
  public final View space;

  @NonNull
  public final SwitchCompat toggle;

  private ViewRowSwitchBinding(@NonNull RelativeLayout rootView, @NonNull View disabledTapView,
      @NonNull View space, @NonNull SwitchCompat toggle) {
    this.rootView = rootView;
    this.disabledTapView = disabledTapView;
    this.space = space;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRowSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRowSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the return value is the row itself. A given parent only supplies
    // layout params until addView below attaches the row.
    View root = inflater.inflate(R.layout.view_row_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRowSwitchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // If disabledTapView is found but space is not, id is R.id.space when the block is left, and
    // the message reports that name.
    missingId: {
      id = R.id.disabledTapView;
      View disabledTapView = ViewBindings.findChildViewById(rootView, id);
      if (disabledTapView == null) {
        break missingId;
      }

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; otherwise this cast throws ClassCastException, after
      // all three lookups have succeeded.
      return new ViewRowSwitchBinding((RelativeLayout) rootView, disabledTapView, space, toggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
