/*
 * Binds a banner layout whose ConstraintLayout root doubles as its background, plus a message
 * text, a close image and a severity image. The inflate overloads build the root unattached,
 * optionally add it to the parent, and then call bind. The bind method first casts the root to
 * serve as the background. It then requires the three children in order, and reports the first one
 * missing by resource name.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, exposed under a second name. Changes made through either field affect
   * the one view.
   */
  @NonNull
  public final ConstraintLayout bannerBackground;

  @NonNull
  public final TextView bannerMessage;

  @NonNull
  public final ImageView btnBannerClose;

  @NonNull
  public final ImageView ivSeverity;

  private ViewBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bannerBackground, @NonNull TextView bannerMessage,
      @NonNull ImageView btnBannerClose, @NonNull ImageView ivSeverity) {
    this.rootView = rootView;
    this.bannerBackground = bannerBackground;
    this.bannerMessage = bannerMessage;
    this.btnBannerClose = btnBannerClose;
    this.ivSeverity = ivSeverity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached so that attaching stays under the caller's control through
    // attachToParent.
    View root = inflater.inflate(R.layout.view_banner, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBannerBinding bind(@NonNull View rootView) {
    // The root view itself is the banner background.
    ConstraintLayout bannerBackground = (ConstraintLayout) rootView;

    // On the first missing child view, break out with its id to report it.
    int id;
    // The background cast above runs before this block. A root of the wrong type therefore fails
    // with a ClassCastException before any child is checked.
    missingId: {
      id = R.id.banner_message;
      TextView bannerMessage = ViewBindings.findChildViewById(rootView, id);
      if (bannerMessage == null) {
        break missingId;
      }

      id = R.id.btn_banner_close;
      ImageView btnBannerClose = ViewBindings.findChildViewById(rootView, id);
      if (btnBannerClose == null) {
        break missingId;
      }

      id = R.id.iv_severity;
      ImageView ivSeverity = ViewBindings.findChildViewById(rootView, id);
      if (ivSeverity == null) {
        break missingId;
      }

      // rootView is cast a second time and passed alongside bannerBackground, so both parameters
      // receive the identical instance.
      return new ViewBannerBinding((ConstraintLayout) rootView, bannerBackground, bannerMessage,
          btnBannerClose, ivSeverity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
