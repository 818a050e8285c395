/*
 * Binds four TextViews of the view_bloodglucose_limits layout: high, low, mid and a tag name. The
 * inflate method needs a non-null parent, inflates the layout into it and binds from that parent,
 * which then serves as the root. The bind method fetches tv_high, tv_low, tv_mid and tv_tag_name
 * in that order. It throws at the first absent view, naming it by its resource name.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewBloodglucoseLimitsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvHigh;

  @NonNull
  public final TextView tvLow;

  @NonNull
  public final TextView tvMid;

  @NonNull
  public final TextView tvTagName;

  private ViewBloodglucoseLimitsBinding(@NonNull View rootView, @NonNull TextView tvHigh,
      @NonNull TextView tvLow, @NonNull TextView tvMid, @NonNull TextView tvTagName) {
    this.rootView = rootView;
    this.tvHigh = tvHigh;
    this.tvLow = tvLow;
    this.tvMid = tvMid;
    this.tvTagName = tvTagName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBloodglucoseLimitsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The null check is explicit because the annotation does not reject null at runtime; without
    // it, the failure would occur inside the inflater instead of with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches the inflated views to parent, so no separate root view exists to
    // return.
    inflater.inflate(R.layout.view_bloodglucose_limits, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewBloodglucoseLimitsBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    // Only the first missing id is reported. If both tv_low and tv_mid were absent, the message
    // would name tv_low alone.
    missingId: {
      id = R.id.tv_high;
      TextView tvHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvHigh == null) {
        break missingId;
      }

      id = R.id.tv_low;
      TextView tvLow = ViewBindings.findChildViewById(rootView, id);
      if (tvLow == null) {
        break missingId;
      }

      id = R.id.tv_mid;
      TextView tvMid = ViewBindings.findChildViewById(rootView, id);
      if (tvMid == null) {
        break missingId;
      }

      id = R.id.tv_tag_name;
      TextView tvTagName = ViewBindings.findChildViewById(rootView, id);
      if (tvTagName == null) {
        break missingId;
      }

      return new ViewBloodglucoseLimitsBinding(rootView, tvHigh, tvLow, tvMid, tvTagName);
    }
    // The variable id still holds the value set just before the failing lookup, so this names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
