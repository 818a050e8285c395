/*
 * Binds a RelativeLayout-rooted layout to fields for an anchor text view, a next button, a
 * DotsLoadingView, two TextViews, a nested ToolbarBinding and the root itself. inflate builds
 * R.layout.view_videovisit_permissions and hands the root to bind. bind checks each child in order
 * and throws with the first missing id. It wraps the toolbar view in its own binding through
 * ToolbarBinding.bind before it constructs this one.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.DotsLoadingView;

public final class ViewVideovisitPermissionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView anchor;

  @NonNull
  public final AppCompatButton btnNext;

  /**
   * The same object as rootView, so notifyArea and getRoot() return one view.
   */
  @NonNull
  public final RelativeLayout notifyArea;

  @NonNull
  public final DotsLoadingView progressbar;

  /**
   * Holds the binding built from the toolbar view, not the view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvNag;

  @NonNull
  public final TextView tvNotSupported;

  private ViewVideovisitPermissionsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView anchor, @NonNull AppCompatButton btnNext,
      @NonNull RelativeLayout notifyArea, @NonNull DotsLoadingView progressbar,
      @NonNull ToolbarBinding toolbar, @NonNull TextView tvNag, @NonNull TextView tvNotSupported) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.btnNext = btnNext;
    this.notifyArea = notifyArea;
    this.progressbar = progressbar;
    this.toolbar = toolbar;
    this.tvNag = tvNag;
    this.tvNotSupported = tvNotSupported;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideovisitPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideovisitPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives this layout's root; a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_videovisit_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideovisitPermissionsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.anchor;
      AppCompatTextView anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.btn_next;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // No lookup is needed because notifyArea is the root itself. This cast runs before the
      // remaining lookups, so a root that is not a RelativeLayout fails here with
      // ClassCastException even if later children are missing.
      RelativeLayout notifyArea = (RelativeLayout) rootView;

      id = R.id.progressbar;
      DotsLoadingView progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because ToolbarBinding.bind turns it into a binding below; the
      // null check must come before that call.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_nag;
      TextView tvNag = ViewBindings.findChildViewById(rootView, id);
      if (tvNag == null) {
        break missingId;
      }

      id = R.id.tvNotSupported;
      TextView tvNotSupported = ViewBindings.findChildViewById(rootView, id);
      if (tvNotSupported == null) {
        break missingId;
      }

      return new ViewVideovisitPermissionsBinding((RelativeLayout) rootView, anchor, btnNext,
          notifyArea, progressbar, binding_toolbar, tvNag, tvNotSupported);
    }
    // Reached only through a break. For example, a missing tv_nag leaves id at R.id.tv_nag after
    // anchor through toolbar were found, and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
