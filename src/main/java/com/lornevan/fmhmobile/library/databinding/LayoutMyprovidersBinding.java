/*
 * Binds the providers layout to typed fields: a FrameLayout that hosts the providers fragment and
 * an included toolbar, under a ConstraintLayout root. Both inflate methods end in bind. bind finds
 * the FrameLayout, then the toolbar, and throws a NullPointerException naming the first missing
 * id.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class LayoutMyprovidersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flProvidersFragment;

  /**
   * A nested binding built in bind from the child with id toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private LayoutMyprovidersBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flProvidersFragment, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.flProvidersFragment = flProvidersFragment;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyprovidersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyprovidersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The root is attached by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_myproviders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyprovidersBinding bind(@NonNull View rootView) {
    // The id is recorded before each lookup so that a missing view can be reported by name.
    int id;
    // For example, if fl_providers_fragment is absent, id is still R.id.fl_providers_fragment at
    // the break, and the toolbar is never looked up.
    missingId: {
      id = R.id.fl_providers_fragment;
      FrameLayout flProvidersFragment = ViewBindings.findChildViewById(rootView, id);
      if (flProvidersFragment == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Reached only once the toolbar view exists, so ToolbarBinding.bind never receives null
      // here.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast requires the root to be a ConstraintLayout.
      return new LayoutMyprovidersBinding((ConstraintLayout) rootView, flProvidersFragment,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
