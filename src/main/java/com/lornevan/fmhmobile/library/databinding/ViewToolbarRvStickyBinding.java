/*
 * Binds the view_toolbar_rv_sticky layout, whose content is inflated straight into a parent
 * supplied by the caller, exposing a banner list, a main button and its bar, a header card, a main
 * list, a nested toolbar binding and three text views. inflate adds the layout to the parent and
 * then binds the parent itself, so getRoot returns that parent rather than a view belonging only
 * to this layout. bind checks nine IDs in order and throws on the first one it cannot find.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lornevan.fmhmobile.library.R;

public final class ViewToolbarRvStickyBinding implements ViewBinding {
  /**
   * Typed as plain View and stored without a cast, because the root is whatever container the
   * layout was inflated into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView banner;

  @NonNull
  public final AppCompatButton btnMain;

  @NonNull
  public final FrameLayout btnbar;

  @NonNull
  public final MaterialCardView header;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvExtra;

  @NonNull
  public final TextView tvHeader;

  private ViewToolbarRvStickyBinding(@NonNull View rootView, @NonNull RecyclerView banner,
      @NonNull AppCompatButton btnMain, @NonNull FrameLayout btnbar,
      @NonNull MaterialCardView header, @NonNull RecyclerView rv, @NonNull ToolbarBinding toolbar,
      @NonNull TextView tvDescription, @NonNull TextView tvExtra, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnMain = btnMain;
    this.btnbar = btnbar;
    this.header = header;
    this.rv = rv;
    this.toolbar = toolbar;
    this.tvDescription = tvDescription;
    this.tvExtra = tvExtra;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolbarRvStickyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The NonNull annotation is not enforced at run time, so this check fails fast with a
    // NullPointerException labelled "parent" before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the content to parent and returns
    // parent, which is why bind receives parent and the return value is ignored.
    inflater.inflate(R.layout.view_toolbar_rv_sticky, parent);
    // Because parent is the root, the lookups run over everything inside parent, not only over the
    // views this call has just added.
    return bind(parent);
  }

  @NonNull
  public static ViewToolbarRvStickyBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order matters only for the error: the first ID not found is the one reported,
    // even if later IDs are missing too.
    missingId: {
      id = R.id.banner;
      RecyclerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btn_main;
      AppCompatButton btnMain = ViewBindings.findChildViewById(rootView, id);
      if (btnMain == null) {
        break missingId;
      }

      id = R.id.btnbar;
      FrameLayout btnbar = ViewBindings.findChildViewById(rootView, id);
      if (btnbar == null) {
        break missingId;
      }

      id = R.id.header;
      MaterialCardView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Builds the nested toolbar binding once the toolbar view is known to exist, before the
      // remaining text views are checked.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_extra;
      TextView tvExtra = ViewBindings.findChildViewById(rootView, id);
      if (tvExtra == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // No cast is applied to rootView, so any View type can be bound here, unlike the bindings
      // whose root must be a specific layout class.
      return new ViewToolbarRvStickyBinding(rootView, banner, btnMain, btnbar, header, rv,
          binding_toolbar, tvDescription, tvExtra, tvHeader);
    }
    // Only a break reaches this point, so id always names a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
