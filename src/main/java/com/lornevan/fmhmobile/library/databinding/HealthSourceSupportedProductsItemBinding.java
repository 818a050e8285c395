/*
 * Binds a supported-products list item: a LinearLayout root with a single required TextView that
 * bind looks up before building the holder.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class HealthSourceSupportedProductsItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSupportedReadingInfo;

  private HealthSourceSupportedProductsItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSupportedReadingInfo) {
    this.rootView = rootView;
    this.tvSupportedReadingInfo = tvSupportedReadingInfo;
  }

  @Override // androidx.viewbinding.ViewBinding
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static HealthSourceSupportedProductsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HealthSourceSupportedProductsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout params; with attachToParent true, it must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.health_source_supported_products_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HealthSourceSupportedProductsItemBinding bind(@NonNull View rootView) {
    // With one child there is no id tracking: a null result throws at once, naming
    // tv_supported_reading_info through getResourceName.
    TextView tvSupportedReadingInfo = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_supported_reading_info);
    if (tvSupportedReadingInfo == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tv_supported_reading_info);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The lookup has succeeded here; the cast still requires the layout root to be a LinearLayout
    // and throws ClassCastException otherwise.
    return new HealthSourceSupportedProductsItemBinding((LinearLayout) rootView, tvSupportedReadingInfo);
  }
}
