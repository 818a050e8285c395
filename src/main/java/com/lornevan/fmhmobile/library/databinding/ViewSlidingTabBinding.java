/*
 * Wraps the view_sliding_tab layout, exposing a divider, a badge text view and a title text view
 * under a RelativeLayout root. Both inflate overloads pass the inflated root to bind, which finds
 * divider, tab_badge and text1 in that order. A missing one stops binding with a
 * NullPointerException naming it.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewSlidingTabBinding implements ViewBinding {
  /**
   * RelativeLayout root returned by getRoot; bind casts the passed view to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView tabBadge;

  /**
   * Bound from the platform ID android.R.id.text1, not an ID declared by this library.
   */
  @NonNull
  public final TextView text1;

  private ViewSlidingTabBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull TextView tabBadge, @NonNull TextView text1) {
    this.rootView = rootView;
    this.divider = divider;
    this.tabBadge = tabBadge;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSlidingTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSlidingTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the layout root is returned; a given parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.view_sliding_tab, parent, false);
    // Needs a non-null parent when true, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSlidingTabBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tab_badge;
      TextView tabBadge = ViewBindings.findChildViewById(rootView, id);
      if (tabBadge == null) {
        break missingId;
      }

      // Uses the platform resource table, so a failed lookup here reports a name like
      // android:id/text1.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new ViewSlidingTabBinding((RelativeLayout) rootView, divider, tabBadge, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
