/*
 * Binds the loading banner layout to typed references, where the root serves both as the binding's
 * root and as the banner background. The inflate overloads inflate detached, attach on request and
 * delegate to bind. bind requires the one message TextView and throws a NullPointerException
 * naming its id when it is absent.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

/**
 * Binding for the banner shown while something loads: its root is the coloured background, with
 * one message.
 */
public final class ViewLoadingBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bannerloadingBackground;

  @NonNull
  public final TextView bannerloadingMessage;

  private ViewLoadingBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bannerloadingBackground, @NonNull TextView bannerloadingMessage) {
    this.rootView = rootView;
    this.bannerloadingBackground = bannerloadingBackground;
    this.bannerloadingMessage = bannerloadingMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the banner's root and not the parent.
    // The parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.view_loading_banner, parent, false);
    // When this is true the parent must be non-null, because it is dereferenced without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to ConstraintLayout before any lookup, so a wrong root type fails with
   * ClassCastException before the missing-id path can run.
   */
  @NonNull
  public static ViewLoadingBannerBinding bind(@NonNull View rootView) {
    // The root view itself is bannerloadingBackground.
    ConstraintLayout bannerloadingBackground = (ConstraintLayout) rootView;

    // On the first missing child view, break out with its id to report it.
    int id;
    // With a single required child, the only id that can reach the throw below is
    // bannerloading_message.
    missingId: {
      id = R.id.bannerloading_message;
      TextView bannerloadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (bannerloadingMessage == null) {
        break missingId;
      }

      // rootView and bannerloadingBackground end up as the same object, so changes made through
      // either field show on the same view.
      return new ViewLoadingBannerBinding((ConstraintLayout) rootView, bannerloadingBackground,
          bannerloadingMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
