/*
 * Binds the view_row_category layout: a ConstraintLayout row holding a divider, an arrow image,
 * two TextViews and a LinearLayout group. The inflate overloads build the row and always hand its
 * root to bind. Bind resolves the five children in order and throws naming the first missing one,
 * so a binding only exists when every view was found. getRoot returns the row typed as
 * ConstraintLayout.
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

import com.lornevan.fmhmobile.library.R;

public final class ViewRowCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a plain View, so a view of any class under the divider id passes the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView downArrow;

  @NonNull
  public final TextView enabledMethods;

  @NonNull
  public final LinearLayout textGroup;

  @NonNull
  public final TextView title;

  private ViewRowCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView downArrow, @NonNull TextView enabledMethods,
      @NonNull LinearLayout textGroup, @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.downArrow = downArrow;
    this.enabledMethods = enabledMethods;
    this.textGroup = textGroup;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRowCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with a null parent, the root is built without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRowCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The last argument is false so that the returned view is the row root. Attaching, if asked
    // for, happens on the next lines, and a true flag with a null parent throws
    // NullPointerException in addView.
    View root = inflater.inflate(R.layout.view_row_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRowCategoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // Children are checked in the order divider, downArrow, enabledMethods, textGroup, title. If
    // both divider and title were absent, the message would name only divider, since the block is
    // left at the first null.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.downArrow;
      ImageView downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      id = R.id.enabledMethods;
      TextView enabledMethods = ViewBindings.findChildViewById(rootView, id);
      if (enabledMethods == null) {
        break missingId;
      }

      id = R.id.textGroup;
      LinearLayout textGroup = ViewBindings.findChildViewById(rootView, id);
      if (textGroup == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes last, so a missing child is reported before a wrong root
      // type would be.
      return new ViewRowCategoryBinding((ConstraintLayout) rootView, divider, downArrow,
          enabledMethods, textGroup, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
