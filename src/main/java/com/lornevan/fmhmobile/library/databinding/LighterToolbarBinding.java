/*
 * Gives typed access to the lighter_toolbar layout, whose root view is itself a Toolbar. Both
 * inflate overloads end in bind, which casts the root once and stores the same object as the
 * private root returned by getRoot and as the public lighterToolbar field.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.lornevan.fmhmobile.library.R;

public final class LighterToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar lighterToolbar;

  @NonNull
  public static LighterToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LighterToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view is attached by hand below so that the
    // inflated root is what gets bound, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.lighter_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  private LighterToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar lighterToolbar) {
    this.rootView = rootView;
    this.lighterToolbar = lighterToolbar;
  }

  @NonNull
  public static LighterToolbarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    Toolbar lighterToolbar = (Toolbar) rootView;

    return new LighterToolbarBinding((Toolbar) rootView, lighterToolbar);
  }
}
