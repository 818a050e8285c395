/*
 * Gives typed access to a layout holding a frame container, a spinner and an included toolbar.
 * inflate places the layout's views directly inside the given parent and binds against that
 * parent, so the parent becomes the root. bind on its own works on any view that already holds
 * these children, and it throws on the first child it cannot find.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewMasterMyhealthBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final ToolbarBinding toolbar;

  private ViewMasterMyhealthBinding(@NonNull View rootView, @NonNull FrameLayout container,
      @NonNull Spinner spinner, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.spinner = spinner;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMasterMyhealthBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is kept as its own binding, so its children are reached through toolbar rather
      // than through a raw View.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ViewMasterMyhealthBinding(rootView, container, spinner, binding_toolbar);
    }
    // If the spinner is the first view missing, id still holds R.id.spinner here, so only that
    // name is reported even when the toolbar is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewMasterMyhealthBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a parent given, this inflate call attaches the new views to it, which is why bind
    // searches parent and getRoot returns parent.
    inflater.inflate(R.layout.view_master_myhealth, parent);
    return bind(parent);
  }
}
