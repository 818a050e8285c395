/*
 * Binds a layout made of a single FrameLayout with no ID-bearing children, so the binding holds
 * only its root. Both inflate overloads inflate detached and pass the root to bind. bind wraps the
 * root directly, without any child lookups.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lornevan.fmhmobile.library.R;

public final class BaseFramelayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private BaseFramelayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseFramelayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseFramelayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_framelayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseFramelayoutBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly with the message rootView, since there are no lookups here that
    // would fail on it first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a FrameLayout.
    return new BaseFramelayoutBinding((FrameLayout) rootView);
  }
}
