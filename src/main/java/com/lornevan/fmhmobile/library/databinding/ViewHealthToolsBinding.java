/*
 * Holds a frame containing the health tools list and a progress bar. inflate builds
 * view_health_tools, and bind finds both children by id. It returns a binding only when both exist
 * and otherwise throws with the missing id's name.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.appcenter.HealthToolsListView;

public final class ViewHealthToolsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HealthToolsListView htListView;

  @NonNull
  public final ProgressBar progressBar;

  private ViewHealthToolsBinding(@NonNull FrameLayout rootView,
      @NonNull HealthToolsListView htListView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.htListView = htListView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHealthToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHealthToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with the parent used only for layout params. attachToParent true adds the
    // view afterwards and therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.view_health_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHealthToolsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // htListView is checked first, so if both views are absent the exception names htListView and
    // progressBar is never looked up.
    missingId: {
      id = R.id.htListView;
      HealthToolsListView htListView = ViewBindings.findChildViewById(rootView, id);
      if (htListView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Requires a FrameLayout root; any other type throws ClassCastException here.
      return new ViewHealthToolsBinding((FrameLayout) rootView, htListView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
