/*
 * Binds a LinearLayout-rooted layout and its two TextViews, tv_org and tv_wait, to final fields.
 * inflate builds R.layout.view_videovisit_availability_item_mini and hands the root to bind, which
 * looks up both children and throws if either is absent.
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

public final class ViewVideovisitAvailabilityItemMiniBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvOrg;

  @NonNull
  public final TextView tvWait;

  private ViewVideovisitAvailabilityItemMiniBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvOrg, @NonNull TextView tvWait) {
    this.rootView = rootView;
    this.tvOrg = tvOrg;
    this.tvWait = tvWait;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate with no parent and no attaching, so the root gets no layout params from a
   * container.
   */
  @NonNull
  public static ViewVideovisitAvailabilityItemMiniBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideovisitAvailabilityItemMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_videovisit_availability_item_mini, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideovisitAvailabilityItemMiniBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.tv_org;
      // tv_org is checked first, so if both views are absent the exception names tv_org.
      TextView tvOrg = ViewBindings.findChildViewById(rootView, id);
      if (tvOrg == null) {
        break missingId;
      }

      id = R.id.tv_wait;
      TextView tvWait = ViewBindings.findChildViewById(rootView, id);
      if (tvWait == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, the type getRoot returns.
      return new ViewVideovisitAvailabilityItemMiniBinding((LinearLayout) rootView, tvOrg, tvWait);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
