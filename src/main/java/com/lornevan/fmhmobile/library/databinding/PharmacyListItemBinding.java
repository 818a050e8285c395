/*
 * Binds the pharmacy_list_item layout, whose root is a ConstraintLayout, to seven child views: an
 * ImageView, a nested ConstraintLayout and five TextViews. Both inflate overloads inflate the
 * layout and pass its root to bind, which also accepts a root inflated elsewhere. bind looks up
 * each child by id in a fixed order, then either builds an instance with all seven set or throws
 * on the first one missing. The root is reached through getRoot, and the children through the
 * public fields.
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

public final class PharmacyListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLocation;

  /**
   * findChildViewById searches only below the root, so this nested ConstraintLayout is always a
   * different view from rootView, even though both share a type.
   */
  @NonNull
  public final ConstraintLayout layoutPharmItem;

  @NonNull
  public final TextView tvMileage;

  @NonNull
  public final TextView tvPharmAddress;

  @NonNull
  public final TextView tvPharmName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTags;

  @NonNull
  public static PharmacyListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PharmacyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false resolves the root's layout parameters, and
    // it returns the new root instead of the parent, which bind needs.
    View root = inflater.inflate(R.layout.pharmacy_list_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private PharmacyListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLocation, @NonNull ConstraintLayout layoutPharmItem,
      @NonNull TextView tvMileage, @NonNull TextView tvPharmAddress, @NonNull TextView tvPharmName,
      @NonNull TextView tvPhone, @NonNull TextView tvTags) {
    this.rootView = rootView;
    this.ivLocation = ivLocation;
    this.layoutPharmItem = layoutPharmItem;
    this.tvMileage = tvMileage;
    this.tvPharmAddress = tvPharmAddress;
    this.tvPharmName = tvPharmName;
    this.tvPhone = tvPhone;
    this.tvTags = tvTags;
  }

  @NonNull
  public static PharmacyListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The seven checks run in field order; if layout_pharm_item and tv_tags are both absent, the
    // break at layout_pharm_item fires first and tv_tags is never looked up.
    missingId: {
      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.layout_pharm_item;
      ConstraintLayout layoutPharmItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutPharmItem == null) {
        break missingId;
      }

      id = R.id.tv_mileage;
      TextView tvMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvMileage == null) {
        break missingId;
      }

      id = R.id.tv_pharm_address;
      TextView tvPharmAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvPharmAddress == null) {
        break missingId;
      }

      id = R.id.tv_pharm_name;
      TextView tvPharmName = ViewBindings.findChildViewById(rootView, id);
      if (tvPharmName == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_tags;
      TextView tvTags = ViewBindings.findChildViewById(rootView, id);
      if (tvTags == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root passed to bind is a ConstraintLayout.
      return new PharmacyListItemBinding((ConstraintLayout) rootView, ivLocation, layoutPharmItem,
          tvMileage, tvPharmAddress, tvPharmName, tvPhone, tvTags);
    }
    // The numeric id is turned into its resource name, so the exception names the view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
