/*
 * Wraps an inflated navview_action layout, whose root is a LinearLayout, and keeps direct
 * references to its two child views. Both inflate overloads end in bind, and callers that already
 * hold a root can call bind directly; bind looks up each child by id and either returns an
 * instance with every field set or throws.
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
import com.joanzapata.iconify.widget.IconTextView;

public final class NavviewActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconTextView ivCollapse;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public static NavviewActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavviewActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false still lets the parent supply layout parameters
    // for the root, and returns the inflated root itself rather than the parent, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.navview_action, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private NavviewActionBinding(@NonNull LinearLayout rootView, @NonNull IconTextView ivCollapse,
      @NonNull TextView tvBadge) {
    this.rootView = rootView;
    this.ivCollapse = ivCollapse;
    this.tvBadge = tvBadge;
  }

  @NonNull
  public static NavviewActionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A break out of this labeled block skips the return and falls through to the throw, with id
    // still holding the lookup that failed.
    missingId: {
      id = R.id.iv_collapse;
      IconTextView ivCollapse = ViewBindings.findChildViewById(rootView, id);
      if (ivCollapse == null) {
        break missingId;
      }

      id = R.id.tv_badge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout.
      return new NavviewActionBinding((LinearLayout) rootView, ivCollapse, tvBadge);
    }
    // getResourceName turns the numeric id into its full resource name for the message; for
    // example, if both views are missing, id still holds iv_collapse, so that is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
