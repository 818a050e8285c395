/*
 * Wraps the welcome layout's inflated view tree and holds typed references to its bottom menu,
 * next image, page indicator, pager and done label. Callers either inflate the layout through one
 * of the two inflate overloads, both of which end in bind, or call bind on a view tree they
 * already have. bind looks up each child by resource ID in a fixed order and stops at the first
 * one that is missing, throwing an exception that carries that ID's resource name. A binding
 * object therefore exists only when all five views were found.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.lornevan.fmhmobile.library.R;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomMenu;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final LinearLayout pageIndicator;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TextView tvDone;

  private ActivityWelcomeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomMenu, @NonNull ImageView ivNext,
      @NonNull LinearLayout pageIndicator, @NonNull ViewPager pager, @NonNull TextView tvDone) {
    this.rootView = rootView;
    this.bottomMenu = bottomMenu;
    this.ivNext = ivNext;
    this.pageIndicator = pageIndicator;
    this.pager = pager;
    this.tvDone = tvDone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than the
    // parent, which bind needs; attaching is done by hand below, and a true attachToParent
    // requires a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    // Any missing view breaks out of this block with id still set to the failing lookup, so
    // reaching the return means every view was found.
    missingId: {
      id = R.id.bottomMenu;
      RelativeLayout bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      LinearLayout pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tvDone;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout, even when
      // all children were found.
      return new ActivityWelcomeBinding((RelativeLayout) rootView, bottomMenu, ivNext,
          pageIndicator, pager, tvDone);
    }
    // getResourceName gives the full package:type/entry name, so a missing tvDone produces a
    // message ending in id/tvDone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
