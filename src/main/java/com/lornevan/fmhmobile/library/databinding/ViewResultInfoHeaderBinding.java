/*
 * Binds the view_result_info_header layout to an image button and three TextViews, with the views
 * inflated straight into a caller-supplied parent. That parent itself becomes the binding's root,
 * so getRoot returns the container the caller passed in. Bind checks the four children in order
 * and throws a NullPointerException naming the first one missing.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewResultInfoHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView btnInfo;

  @NonNull
  public final TextView tvResultDates;

  @NonNull
  public final TextView tvResultName;

  @NonNull
  public final TextView tvResultSource;

  private ViewResultInfoHeaderBinding(@NonNull View rootView, @NonNull AppCompatImageView btnInfo,
      @NonNull TextView tvResultDates, @NonNull TextView tvResultName,
      @NonNull TextView tvResultSource) {
    this.rootView = rootView;
    this.btnInfo = btnInfo;
    this.tvResultDates = tvResultDates;
    this.tvResultName = tvResultName;
    this.tvResultSource = tvResultSource;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewResultInfoHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so this check rejects a null parent
    // explicitly, naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. The children are therefore
    // looked up under parent, which is then passed to bind as the root.
    inflater.inflate(R.layout.view_result_info_header, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewResultInfoHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.btn_info;
      AppCompatImageView btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.tv_result_dates;
      TextView tvResultDates = ViewBindings.findChildViewById(rootView, id);
      if (tvResultDates == null) {
        break missingId;
      }

      id = R.id.tv_result_name;
      TextView tvResultName = ViewBindings.findChildViewById(rootView, id);
      if (tvResultName == null) {
        break missingId;
      }

      id = R.id.tv_result_source;
      TextView tvResultSource = ViewBindings.findChildViewById(rootView, id);
      if (tvResultSource == null) {
        break missingId;
      }

      // No cast here: the root stays a plain View, since it is whatever parent was given.
      return new ViewResultInfoHeaderBinding(rootView, btnInfo, tvResultDates, tvResultName,
          tvResultSource);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
