/*
 * Binds a LinearLayout holding an Iconify IconTextView and a TextView, exposing both as typed
 * fields. inflate inflates without attaching, optionally adds the root to the parent, and passes
 * it to bind. bind resolves iv_icon and then tv_url, throwing with the resource name of the first
 * one missing.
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

public final class ViewFaUrlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconTextView ivIcon;

  @NonNull
  public final TextView tvUrl;

  private ViewFaUrlBinding(@NonNull LinearLayout rootView, @NonNull IconTextView ivIcon,
      @NonNull TextView tvUrl) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvUrl = tvUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFaUrlBinding inflate(@NonNull LayoutInflater inflater) {
    // The parentless form returns a detached view that the caller must add to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFaUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens solely through the addView
    // below.
    View root = inflater.inflate(R.layout.view_fa_url, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFaUrlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Because iv_icon is checked first, it is the one reported when both views are missing.
      id = R.id.iv_icon;
      IconTextView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_url;
      TextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose top view is not a LinearLayout
      // fails with a ClassCastException.
      return new ViewFaUrlBinding((LinearLayout) rootView, ivIcon, tvUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
