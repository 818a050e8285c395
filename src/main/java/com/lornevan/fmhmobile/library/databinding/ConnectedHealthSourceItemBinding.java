/*
 * Gives typed access to the views of the connected_health_source_item layout under a
 * ConstraintLayout root: a logo image, an info container, a RecyclerView and three text views.
 * Both inflate overloads create the layout and pass its root to bind. bind looks up the six views
 * in a fixed order and builds the binding only if every one is found. Otherwise it throws a
 * NullPointerException naming the first missing id, so no binding is ever returned with a null
 * field.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ConnectedHealthSourceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivHealthSourceLogo;

  @NonNull
  public final LinearLayout llHealthSourceInfo;

  /**
   * bind only locates this RecyclerView; nothing in this class sets an adapter or layout manager
   * on it.
   */
  @NonNull
  public final RecyclerView rvHealthSourceReadings;

  @NonNull
  public final TextView tvHealthSourceName;

  @NonNull
  public final TextView tvHealthSourceWebsite;

  @NonNull
  public final TextView tvRemoveConnection;

  @NonNull
  public static ConnectedHealthSourceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectedHealthSourceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so the inflater only uses the parent for layout params. The view is
    // added below when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.connected_health_source_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ConnectedHealthSourceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivHealthSourceLogo, @NonNull LinearLayout llHealthSourceInfo,
      @NonNull RecyclerView rvHealthSourceReadings, @NonNull TextView tvHealthSourceName,
      @NonNull TextView tvHealthSourceWebsite, @NonNull TextView tvRemoveConnection) {
    this.rootView = rootView;
    this.ivHealthSourceLogo = ivHealthSourceLogo;
    this.llHealthSourceInfo = llHealthSourceInfo;
    this.rvHealthSourceReadings = rvHealthSourceReadings;
    this.tvHealthSourceName = tvHealthSourceName;
    this.tvHealthSourceWebsite = tvHealthSourceWebsite;
    this.tvRemoveConnection = tvRemoveConnection;
  }

  @NonNull
  public static ConnectedHealthSourceItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named below.
    int id;
    // Lookups run in field order, and each one overwrites id before searching, so a break leaves
    // id at the view that failed. For example, with only tv_health_source_website missing, the
    // first four lookups succeed and id ends as R.id.tv_health_source_website.
    missingId: {
      id = R.id.iv_health_source_logo;
      ImageView ivHealthSourceLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivHealthSourceLogo == null) {
        break missingId;
      }

      id = R.id.ll_health_source_info;
      LinearLayout llHealthSourceInfo = ViewBindings.findChildViewById(rootView, id);
      if (llHealthSourceInfo == null) {
        break missingId;
      }

      id = R.id.rv_health_source_readings;
      RecyclerView rvHealthSourceReadings = ViewBindings.findChildViewById(rootView, id);
      if (rvHealthSourceReadings == null) {
        break missingId;
      }

      id = R.id.tv_health_source_name;
      TextView tvHealthSourceName = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthSourceName == null) {
        break missingId;
      }

      id = R.id.tv_health_source_website;
      TextView tvHealthSourceWebsite = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthSourceWebsite == null) {
        break missingId;
      }

      id = R.id.tv_remove_connection;
      TextView tvRemoveConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveConnection == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a wrong root type shows as a
      // ClassCastException only when no view is missing.
      return new ConnectedHealthSourceItemBinding((ConstraintLayout) rootView, ivHealthSourceLogo,
          llHealthSourceInfo, rvHealthSourceReadings, tvHealthSourceName, tvHealthSourceWebsite,
          tvRemoveConnection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
