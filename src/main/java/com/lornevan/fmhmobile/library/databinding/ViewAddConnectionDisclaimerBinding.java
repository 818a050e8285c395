/*
 * Binds the view_add_connection_disclaimer layout's single required text view by inflating it into
 * a caller-supplied parent and using that parent as the binding root.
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

public final class ViewAddConnectionDisclaimerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvDisclaimer;

  private ViewAddConnectionDisclaimerBinding(@NonNull View rootView,
      @NonNull TextView tvDisclaimer) {
    this.rootView = rootView;
    this.tvDisclaimer = tvDisclaimer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAddConnectionDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not checked at runtime, so this check rejects a null parent before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_add_connection_disclaimer, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAddConnectionDisclaimerBinding bind(@NonNull View rootView) {
    // With one lookup no labeled block is needed: a missing tv_disclaimer goes straight to the
    // exception, named by its resource name.
    int id = R.id.tv_disclaimer;
    TextView tvDisclaimer = ViewBindings.findChildViewById(rootView, id);
    if (tvDisclaimer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is the view passed in, which through inflate is the parent.
    return new ViewAddConnectionDisclaimerBinding(rootView, tvDisclaimer);
  }
}
