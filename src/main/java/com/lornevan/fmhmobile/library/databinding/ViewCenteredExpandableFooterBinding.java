/*
 * Wraps a footer layout whose entire content is a single TextView root, with no children to look
 * up. The inflate overloads create it detached and optionally add it to the parent. The bind
 * method just null-checks the root and casts it.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lornevan.fmhmobile.library.R;

public final class ViewCenteredExpandableFooterBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Holds the root alone, since the layout has no child views to bind.
   */
  private ViewCenteredExpandableFooterBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCenteredExpandableFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCenteredExpandableFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed when attachToParent is false; with true, addView below throws a
    // NullPointerException on a null parent.
    View root = inflater.inflate(R.layout.view_centered_expandable_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCenteredExpandableFooterBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at runtime, so this makes a null root fail with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a TextView throws a ClassCastException here.
    return new ViewCenteredExpandableFooterBinding((TextView) rootView);
  }
}
