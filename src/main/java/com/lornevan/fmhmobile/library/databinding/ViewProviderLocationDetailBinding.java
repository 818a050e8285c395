/*
 * Binds one provider-location row rooted at a ConstraintLayout. The row holds an address
 * container, a location checkbox, an icon, a pin image, and name, address and phone texts. Both
 * inflate overloads end in bind, which resolves the seven children in a fixed order. It builds the
 * holder only when all seven are present and otherwise throws for the first missing id.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewProviderLocationDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout addressLayout;

  @NonNull
  public final CheckBox cbLocation;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final ImageView pin;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  /**
   * Private and reached only through bind, which has already confirmed that each argument is a
   * non-null view of the declared type.
   */
  private ViewProviderLocationDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addressLayout, @NonNull CheckBox cbLocation,
      @NonNull AppCompatImageView ivIcon, @NonNull ImageView pin, @NonNull TextView tvAddress,
      @NonNull TextView tvName, @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.addressLayout = addressLayout;
    this.cbLocation = cbLocation;
    this.ivIcon = ivIcon;
    this.pin = pin;
    this.tvAddress = tvAddress;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProviderLocationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row's root layout_ attributes are not applied as
    // LayoutParams until a container adopts it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProviderLocationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams. Attaching is a separate addView, so the
    // returned binding's root is always the new row.
    View root = inflater.inflate(R.layout.view_provider_location_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProviderLocationDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.addressLayout;
      ConstraintLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.cb_location;
      CheckBox cbLocation = ViewBindings.findChildViewById(rootView, id);
      if (cbLocation == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      // The assignment casts to AppCompatImageView, so iv_icon must be that class or a subclass.
      // The pin lookup below accepts any ImageView.
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.pin;
      ImageView pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      // All seven lookups succeeded. The root must be a ConstraintLayout or this cast throws
      // ClassCastException.
      return new ViewProviderLocationDetailBinding((ConstraintLayout) rootView, addressLayout,
          cbLocation, ivIcon, pin, tvAddress, tvName, tvPhone);
    }
    // id holds the lookup that broke out. For example, with the first five children present but
    // tv_name absent, the message names id/tv_name and tv_phone is not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
