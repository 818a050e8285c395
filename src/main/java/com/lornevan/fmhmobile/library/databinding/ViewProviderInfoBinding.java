/*
 * Binds a provider-information screen rooted at a FrameLayout. It holds a select button, a
 * provider photo, a details container, a RecyclerView of locations, an included toolbar and
 * several text views. inflate builds the tree and hands it to bind, which resolves the children in
 * a fixed id order and stops at the first one missing. The toolbar is handled differently from the
 * rest: its view is wrapped in a nested ToolbarBinding, and this class keeps that binding instead
 * of a View.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.CircularImageView;

public final class ViewProviderInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btSelectProvider;

  @NonNull
  public final CircularImageView ivProvider;

  @NonNull
  public final ConstraintLayout providerDeets;

  @NonNull
  public final RecyclerView rvLocations;

  /**
   * Holds the nested binding built from the view found under the toolbar id, not that view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvBio;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvLocationLabel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNoProviderinfo;

  @NonNull
  public final TextView tvSpecialty;

  private ViewProviderInfoBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btSelectProvider, @NonNull CircularImageView ivProvider,
      @NonNull ConstraintLayout providerDeets, @NonNull RecyclerView rvLocations,
      @NonNull ToolbarBinding toolbar, @NonNull TextView tvBadge, @NonNull TextView tvBio,
      @NonNull TextView tvHeader, @NonNull TextView tvLocationLabel, @NonNull TextView tvName,
      @NonNull TextView tvNoProviderinfo, @NonNull TextView tvSpecialty) {
    this.rootView = rootView;
    this.btSelectProvider = btSelectProvider;
    this.ivProvider = ivProvider;
    this.providerDeets = providerDeets;
    this.rvLocations = rvLocations;
    this.toolbar = toolbar;
    this.tvBadge = tvBadge;
    this.tvBio = tvBio;
    this.tvHeader = tvHeader;
    this.tvLocationLabel = tvLocationLabel;
    this.tvName = tvName;
    this.tvNoProviderinfo = tvNoProviderinfo;
    this.tvSpecialty = tvSpecialty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProviderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not converted to LayoutParams until the
    // view is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProviderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent only for LayoutParams. When attachment is requested, addView
    // adds the new FrameLayout so the binding's root stays the inflated view.
    View root = inflater.inflate(R.layout.view_provider_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProviderInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bt_select_provider;
      AppCompatButton btSelectProvider = ViewBindings.findChildViewById(rootView, id);
      if (btSelectProvider == null) {
        break missingId;
      }

      id = R.id.iv_provider;
      CircularImageView ivProvider = ViewBindings.findChildViewById(rootView, id);
      if (ivProvider == null) {
        break missingId;
      }

      id = R.id.provider_deets;
      ConstraintLayout providerDeets = ViewBindings.findChildViewById(rootView, id);
      if (providerDeets == null) {
        break missingId;
      }

      id = R.id.rv_locations;
      RecyclerView rvLocations = ViewBindings.findChildViewById(rootView, id);
      if (rvLocations == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because only the nested binding made from it is kept.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs before the remaining lookups. If a later child such as tv_bio is missing, this
      // toolbar binding is dropped when the exception is thrown.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_badge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_bio;
      TextView tvBio = ViewBindings.findChildViewById(rootView, id);
      if (tvBio == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_location_label;
      TextView tvLocationLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationLabel == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_no_providerinfo;
      TextView tvNoProviderinfo = ViewBindings.findChildViewById(rootView, id);
      if (tvNoProviderinfo == null) {
        break missingId;
      }

      id = R.id.tv_specialty;
      TextView tvSpecialty = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialty == null) {
        break missingId;
      }

      // Every child, including the toolbar binding, has resolved by this point. The root must
      // still be a FrameLayout or this cast throws ClassCastException.
      return new ViewProviderInfoBinding((FrameLayout) rootView, btSelectProvider, ivProvider,
          providerDeets, rvLocations, binding_toolbar, tvBadge, tvBio, tvHeader, tvLocationLabel,
          tvName, tvNoProviderinfo, tvSpecialty);
    }
    // id names the first failure in lookup order. For example, a layout lacking both tv_header and
    // tv_name reports only id/tv_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
