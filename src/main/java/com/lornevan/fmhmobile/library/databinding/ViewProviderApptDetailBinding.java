/*
 * Wraps a provider appointment detail view rooted at a ConstraintLayout, exposing a circular
 * provider image and four text views. Inflation always goes through bind. bind finds the five
 * children in a fixed order and either builds the holder or throws for the first id it cannot
 * find.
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
import com.lornevan.fmhmobile.library.custom.CircularImageView;

public final class ViewProviderApptDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularImageView ivProvider;

  @NonNull
  public final TextView tvApptType;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOrg;

  @NonNull
  public final TextView tvSpecialty;

  private ViewProviderApptDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularImageView ivProvider, @NonNull TextView tvApptType, @NonNull TextView tvName,
      @NonNull TextView tvOrg, @NonNull TextView tvSpecialty) {
    this.rootView = rootView;
    this.ivProvider = ivProvider;
    this.tvApptType = tvApptType;
    this.tvName = tvName;
    this.tvOrg = tvOrg;
    this.tvSpecialty = tvSpecialty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProviderApptDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProviderApptDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. Attaching happens separately, so the returned
    // binding's root is always the inflated ConstraintLayout.
    View root = inflater.inflate(R.layout.view_provider_appt_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProviderApptDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_provider;
      // The assignment casts the result to CircularImageView. A view of another class under
      // iv_provider throws ClassCastException instead of taking the missing-view path.
      CircularImageView ivProvider = ViewBindings.findChildViewById(rootView, id);
      if (ivProvider == null) {
        break missingId;
      }

      id = R.id.tv_appt_type;
      TextView tvApptType = ViewBindings.findChildViewById(rootView, id);
      if (tvApptType == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_org;
      TextView tvOrg = ViewBindings.findChildViewById(rootView, id);
      if (tvOrg == null) {
        break missingId;
      }

      id = R.id.tv_specialty;
      TextView tvSpecialty = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialty == null) {
        break missingId;
      }

      // Needs the bound root to be a ConstraintLayout. Any other class fails this cast even when
      // all five children were found.
      return new ViewProviderApptDetailBinding((ConstraintLayout) rootView, ivProvider, tvApptType,
          tvName, tvOrg, tvSpecialty);
    }
    // Example: with iv_provider, tv_appt_type and tv_name present but tv_org absent, id is left at
    // tv_org, the message names id/tv_org, and tv_specialty is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
