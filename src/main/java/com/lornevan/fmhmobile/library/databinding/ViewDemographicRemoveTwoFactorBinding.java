/*
 * Binds the view_demographic_remove_two_factor layout, whose root must be a ConstraintLayout, to
 * typed fields. inflate builds the tree and hands its root to bind. bind resolves seven required
 * children by id, wraps the toolbar child in a ToolbarBinding, and returns one instance. The first
 * child found missing ends bind with a NullPointerException naming its id.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;

public final class ViewDemographicRemoveTwoFactorBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so callers of getRoot get that type without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnDone;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final CheckBox cbMustCheck;

  @NonNull
  public final BlockingProgressBar progressBar;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvTwoAuthInfo;

  private ViewDemographicRemoveTwoFactorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnDone,
      @NonNull LinearLayout buttonLayout, @NonNull CheckBox cbMustCheck,
      @NonNull BlockingProgressBar progressBar, @NonNull ToolbarBinding toolbar,
      @NonNull TextView tvTwoAuthInfo) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.buttonLayout = buttonLayout;
    this.cbMustCheck = cbMustCheck;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvTwoAuthInfo = tvTwoAuthInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDemographicRemoveTwoFactorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDemographicRemoveTwoFactorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. addView attaches the root afterwards, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_demographic_remove_two_factor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDemographicRemoveTwoFactorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // Children are checked in the order btn_cancel, btn_done, buttonLayout, cb_must_check,
    // progressBar, toolbar, tv_two_auth_info. A null at any step breaks to the throw with id left
    // at that step; a missing cb_must_check, for example, leaves id equal to R.id.cb_must_check.
    missingId: {
      id = R.id.btn_cancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_done;
      AppCompatButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.cb_must_check;
      CheckBox cbMustCheck = ViewBindings.findChildViewById(rootView, id);
      if (cbMustCheck == null) {
        break missingId;
      }

      id = R.id.progressBar;
      BlockingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check above, so ToolbarBinding.bind is always given a view.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_two_auth_info;
      TextView tvTwoAuthInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTwoAuthInfo == null) {
        break missingId;
      }

      // The cast runs only after every child was found. A root that is not a ConstraintLayout
      // therefore fails here with ClassCastException rather than with the missing-view exception.
      return new ViewDemographicRemoveTwoFactorBinding((ConstraintLayout) rootView, btnCancel,
          btnDone, buttonLayout, cbMustCheck, progressBar, binding_toolbar, tvTwoAuthInfo);
    }
    // Resolves the id that failed to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
