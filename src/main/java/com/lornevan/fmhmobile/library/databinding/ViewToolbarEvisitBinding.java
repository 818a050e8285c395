/*
 * Binds an e-visit screen made of a toolbar, a banner RecyclerView and a content FrameLayout. It
 * also holds description, steps and other-message TextViews, a main and a secondary
 * AppCompatButton, a plain View named pseudobg and a ConstraintLayout Barrier. inflate puts the
 * layout's contents into the required parent and binds that parent as root; bind can also be
 * called on an existing view. bind checks ten ids in a fixed order and passes the toolbar to
 * ToolbarBinding. It builds the instance only once all ids are found, so callers never see a field
 * left null.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewToolbarEvisitBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView bannerLayout;

  /**
   * Barrier is a ConstraintLayout helper that positions against other views and is not drawn
   * itself.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatButton btnMain;

  @NonNull
  public final AppCompatButton btnSecondary;

  @NonNull
  public final FrameLayout container;

  /**
   * Declared as a plain View, so code using it can rely only on View methods.
   */
  @NonNull
  public final View pseudobg;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvOthermsg;

  @NonNull
  public final TextView tvSteps;

  private ViewToolbarEvisitBinding(@NonNull View rootView, @NonNull RecyclerView bannerLayout,
      @NonNull Barrier barrier, @NonNull AppCompatButton btnMain,
      @NonNull AppCompatButton btnSecondary, @NonNull FrameLayout container,
      @NonNull View pseudobg, @NonNull ToolbarBinding toolbar, @NonNull TextView tvDescription,
      @NonNull TextView tvOthermsg, @NonNull TextView tvSteps) {
    this.rootView = rootView;
    this.bannerLayout = bannerLayout;
    this.barrier = barrier;
    this.btnMain = btnMain;
    this.btnSecondary = btnSecondary;
    this.container = container;
    this.pseudobg = pseudobg;
    this.toolbar = toolbar;
    this.tvDescription = tvDescription;
    this.tvOthermsg = tvOthermsg;
    this.tvSteps = tvSteps;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolbarEvisitBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in field order, and the first absent one ends the search: if both btn_main
    // and tv_steps are missing, only btn_main is reported.
    missingId: {
      id = R.id.banner_layout;
      RecyclerView bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btn_main;
      AppCompatButton btnMain = ViewBindings.findChildViewById(rootView, id);
      if (btnMain == null) {
        break missingId;
      }

      id = R.id.btn_secondary;
      AppCompatButton btnSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnSecondary == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.pseudobg;
      View pseudobg = ViewBindings.findChildViewById(rootView, id);
      if (pseudobg == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs as soon as the toolbar view is found, before tv_description, tv_othermsg and tv_steps
      // are checked.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_othermsg;
      TextView tvOthermsg = ViewBindings.findChildViewById(rootView, id);
      if (tvOthermsg == null) {
        break missingId;
      }

      id = R.id.tv_steps;
      TextView tvSteps = ViewBindings.findChildViewById(rootView, id);
      if (tvSteps == null) {
        break missingId;
      }

      return new ViewToolbarEvisitBinding(rootView, bannerLayout, barrier, btnMain, btnSecondary,
          container, pseudobg, binding_toolbar, tvDescription, tvOthermsg, tvSteps);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewToolbarEvisitBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Needed because the inflater adds the contents into parent, and parent then becomes the
    // binding's root; with a null parent there would be nothing to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_toolbar_evisit, parent);
    return bind(parent);
  }
}
