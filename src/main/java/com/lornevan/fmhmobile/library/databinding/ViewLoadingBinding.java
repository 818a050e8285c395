/*
 * Binds a layout whose views merge straight into a caller's ViewGroup. The caller owns the root,
 * so the binding's root is that ViewGroup. inflate requires a parent, inflates into it and hands
 * the parent to bind. bind then finds four views in a fixed order: the progress bar, cancel, name
 * and status. The first one missing is reported by resource name in a NullPointerException.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

/**
 * The root type is plain View, since this layout is merged into the LoadingView that inflates it.
 */
public final class ViewLoadingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStatus;

  private ViewLoadingBinding(@NonNull View rootView, @NonNull ProgressBar progressBar,
      @NonNull TextView tvCancel, @NonNull TextView tvName, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvCancel = tvCancel;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check fails fast with the argument name. A merge layout cannot be inflated
    // without a parent to receive its views.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The parent takes the merged views, so the lookups below search its children.
    inflater.inflate(R.layout.view_loading, parent);
    // Because bind gets the parent, getRoot() returns the caller's ViewGroup rather than a view
    // created by this layout.
    return bind(parent);
  }

  @NonNull
  public static ViewLoadingBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    // id always holds the id being looked up, so a break sends that id to the error message. For
    // example, a missing tv_name is reported even if tv_status is also missing.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ViewLoadingBinding(rootView, progressBar, tvCancel, tvName, tvStatus);
    }
    // getResourceName gives the full package:type/entry form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
