/*
 * Wraps a content screen made of a banner RecyclerView, a FrameLayout container and a toolbar, all
 * looked up inside a parent view. inflate adds the layout's contents into the required parent and
 * then binds that parent, so the parent becomes the root. bind may also be used on a view that
 * already holds these ids. The toolbar is exposed as a ToolbarBinding, created from the toolbar
 * view once it is found.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewToolbarContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView bannerLayout;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ToolbarBinding toolbar;

  private ViewToolbarContentBinding(@NonNull View rootView, @NonNull RecyclerView bannerLayout,
      @NonNull FrameLayout container, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.bannerLayout = bannerLayout;
    this.container = container;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolbarContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner_layout;
      RecyclerView bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Found as a plain View because it is only passed on to ToolbarBinding.bind; a missing
      // toolbar breaks out before that call is made.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ViewToolbarContentBinding(rootView, bannerLayout, container, binding_toolbar);
    }
    // id still holds the value of the lookup that failed. For example, it is container when
    // banner_layout was found but container was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewToolbarContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_toolbar_content, parent);
    return bind(parent);
  }
}
