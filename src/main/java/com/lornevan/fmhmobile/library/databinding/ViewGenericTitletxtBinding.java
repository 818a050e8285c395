/*
 * Binds a screen-like layout with a toolbar, a header and subtext, a LinearLayout container and an
 * OK button under a ConstraintLayout root. The inflate overloads inflate detached, attach to the
 * parent on request, and then call bind with the new root. bind finds each child by id in order;
 * the toolbar view is wrapped in its own ToolbarBinding, so that field exposes a nested binding
 * rather than a raw view. Any missing id stops the search and throws a NullPointerException naming
 * it.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewGenericTitletxtBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnOk;

  @NonNull
  public final LinearLayout container;

  /**
   * Holds a nested binding built from the view with the toolbar id, not the view itself; reach
   * that view through the nested binding.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvSubtext;

  private ViewGenericTitletxtBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnOk, @NonNull LinearLayout container,
      @NonNull ToolbarBinding toolbar, @NonNull TextView tvHeader, @NonNull TextView tvSubtext) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.container = container;
    this.toolbar = toolbar;
    this.tvHeader = tvHeader;
    this.tvSubtext = tvSubtext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGenericTitletxtBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience for a detached inflate with no parent; the caller attaches getRoot() later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGenericTitletxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false and applied by addView instead, so the
    // method always binds the inflated view rather than the parent. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_generic_titletxt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGenericTitletxtBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // id tracks the current lookup so the throw after the block can report which one broke out;
    // for example, a missing tv_subtext leaves id set to R.id.tv_subtext.
    missingId: {
      id = R.id.btn_ok;
      AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Typed as plain View because only ToolbarBinding.bind reads it; the null check still runs
      // first so a missing toolbar is reported by its own id.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested bind runs before tv_header and tv_subtext are checked, so whatever it does with
      // the toolbar view happens even if a later lookup here fails.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_subtext;
      TextView tvSubtext = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtext == null) {
        break missingId;
      }

      // Casting rootView requires it to be a ConstraintLayout; a different root type throws
      // ClassCastException here.
      return new ViewGenericTitletxtBinding((ConstraintLayout) rootView, btnOk, container,
          binding_toolbar, tvHeader, tvSubtext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
