/*
 * Exposes a banner made of an icon and two text lines. inflate builds view_health_sources_banner,
 * and bind looks up the icon, header and sub-header by id in that order. It throws with the first
 * missing id's name, or else creates the binding around the ConstraintLayout root.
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

public final class ViewHealthSourcesBannerBinding implements ViewBinding {
  /**
   * The root ConstraintLayout, reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivHealthSourceIcon;

  @NonNull
  public final TextView tvHealthSourcesHeader;

  @NonNull
  public final TextView tvHealthSourcesSubHeader;

  private ViewHealthSourcesBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivHealthSourceIcon, @NonNull TextView tvHealthSourcesHeader,
      @NonNull TextView tvHealthSourcesSubHeader) {
    this.rootView = rootView;
    this.ivHealthSourceIcon = ivHealthSourceIcon;
    this.tvHealthSourcesHeader = tvHealthSourcesHeader;
    this.tvHealthSourcesSubHeader = tvHealthSourcesSubHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHealthSourcesBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the banner unattached, with no parent used for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHealthSourcesBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is consulted only for layout params. Because addView is a separate step,
    // attachToParent true with a null parent fails.
    View root = inflater.inflate(R.layout.view_health_sources_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHealthSourcesBannerBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // id tracks the current lookup. If the icon exists but tvHealthSourcesHeader is absent, the
    // break leaves id at that header's id and the sub-header is never searched.
    missingId: {
      id = R.id.iv_health_source_icon;
      ImageView ivHealthSourceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHealthSourceIcon == null) {
        break missingId;
      }

      id = R.id.tvHealthSourcesHeader;
      TextView tvHealthSourcesHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthSourcesHeader == null) {
        break missingId;
      }

      id = R.id.tvHealthSourcesSubHeader;
      TextView tvHealthSourcesSubHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthSourcesSubHeader == null) {
        break missingId;
      }

      return new ViewHealthSourcesBannerBinding((ConstraintLayout) rootView, ivHealthSourceIcon,
          tvHealthSourcesHeader, tvHealthSourcesSubHeader);
    }
    // Converts the numeric id into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
