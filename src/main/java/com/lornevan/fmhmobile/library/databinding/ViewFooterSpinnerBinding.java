/*
 * Wraps the view_footer_spinner layout, whose root has no children this binding refers to. bind
 * only checks the root for null and casts it to CircularRevealFrameLayout, and getRoot returns
 * that view.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.circularreveal.CircularRevealFrameLayout;
import com.lornevan.fmhmobile.library.R;

public final class ViewFooterSpinnerBinding implements ViewBinding {
  @NonNull
  private final CircularRevealFrameLayout rootView;

  private ViewFooterSpinnerBinding(@NonNull CircularRevealFrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CircularRevealFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFooterSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFooterSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_footer_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFooterSpinnerBinding bind(@NonNull View rootView) {
    // With no child lookups there is no id to report, so a null root gets a plain
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here, including one passed straight to
    // bind.
    return new ViewFooterSpinnerBinding((CircularRevealFrameLayout) rootView);
  }
}
