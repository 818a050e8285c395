/*
 * Holds typed references to the twelve child views of the location placeholder layout, whose root
 * must be a ConstraintLayout. Both inflate overloads inflate the layout without attaching it,
 * optionally add it to the parent, and then pass the new root to bind. bind looks up each child by
 * id and builds the instance. If any id is not found, bind stops with a NullPointerException, so a
 * binding exists only when every field is set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewLocationShimBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type from View to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ConstraintLayout orgLayout;

  @NonNull
  public final RecyclerView rvSlots;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvOrg;

  @NonNull
  public final TextView tvOrgAddress;

  @NonNull
  public final TextView tvOrgPhone;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout vvGenericLayout;

  private ViewLocationShimBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ImageView ivLocation, @NonNull ConstraintLayout orgLayout,
      @NonNull RecyclerView rvSlots, @NonNull TextView tvDate, @NonNull TextView tvDescription,
      @NonNull TextView tvOrg, @NonNull TextView tvOrgAddress, @NonNull TextView tvOrgPhone,
      @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull ConstraintLayout vvGenericLayout) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivLocation = ivLocation;
    this.orgLayout = orgLayout;
    this.rvSlots = rvSlots;
    this.tvDate = tvDate;
    this.tvDescription = tvDescription;
    this.tvOrg = tvOrg;
    this.tvOrgAddress = tvOrgAddress;
    this.tvOrgPhone = tvOrgPhone;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.vvGenericLayout = vvGenericLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLocationShimBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the inflated root gets no layout params from a container
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLocationShimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // parent; parent, when given, only supplies layout params. Adding the root afterwards keeps it
    // as the view passed to bind. Calling with attachToParent true and a null parent fails at
    // addView with a NullPointerException.
    View root = inflater.inflate(R.layout.view_location_shim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLocationShimBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its id.
    int id;
    // Each lookup below assigns id first and breaks on null, so the error path after the block
    // always sees the id that failed.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.org_layout;
      ConstraintLayout orgLayout = ViewBindings.findChildViewById(rootView, id);
      if (orgLayout == null) {
        break missingId;
      }

      id = R.id.rv_slots;
      RecyclerView rvSlots = ViewBindings.findChildViewById(rootView, id);
      if (rvSlots == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_org;
      TextView tvOrg = ViewBindings.findChildViewById(rootView, id);
      if (tvOrg == null) {
        break missingId;
      }

      id = R.id.tv_org_address;
      TextView tvOrgAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgAddress == null) {
        break missingId;
      }

      id = R.id.tv_org_phone;
      TextView tvOrgPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgPhone == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vv_generic_layout;
      ConstraintLayout vvGenericLayout = ViewBindings.findChildViewById(rootView, id);
      if (vvGenericLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. Any other root type throws
      // ClassCastException, even after all twelve lookups succeed.
      return new ViewLocationShimBinding((ConstraintLayout) rootView, ivIcon, ivLocation,
          orgLayout, rvSlots, tvDate, tvDescription, tvOrg, tvOrgAddress, tvOrgPhone, tvTime,
          tvTitle, vvGenericLayout);
    }
    // id holds the last id tried, so the message names the first missing view. For example, a
    // layout without rv_slots reports that id after the three earlier lookups have passed.
    // getResourceName itself throws if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
