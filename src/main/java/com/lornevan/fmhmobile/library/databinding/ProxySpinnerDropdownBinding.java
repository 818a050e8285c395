/*
 * Binds the proxy_spinner_dropdown layout, a LinearLayout row holding an ImageView, a FrameLayout
 * with id itv_lock, and a TextView. inflate loads the resource and defers to bind. bind looks up
 * the three ids in order and either returns a binding holding all of them or throws naming the
 * first one that is absent.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ProxySpinnerDropdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgView;

  @NonNull
  public final FrameLayout itvLock;

  @NonNull
  public final TextView text;

  private ProxySpinnerDropdownBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgView,
      @NonNull FrameLayout itvLock, @NonNull TextView text) {
    this.rootView = rootView;
    this.imgView = imgView;
    this.itvLock = itvLock;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProxySpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProxySpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams; addView below performs any attaching, so the
    // returned binding always wraps the new layout root.
    View root = inflater.inflate(R.layout.proxy_spinner_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProxySpinnerDropdownBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // The lookup order is imgView, then itv_lock, then text. That order decides which id the
      // error reports when more than one is missing.
      id = R.id.imgView;
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.itv_lock;
      FrameLayout itvLock = ViewBindings.findChildViewById(rootView, id);
      if (itvLock == null) {
        break missingId;
      }

      // The search is confined to this root's descendants, so a view with the same id elsewhere in
      // the window is never picked up.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here, after all
      // three lookups have succeeded.
      return new ProxySpinnerDropdownBinding((LinearLayout) rootView, imgView, itvLock, text);
    }
    // Example: if only itv_lock is missing, imgView is found, id is then set to R.id.itv_lock and
    // the break fires, so the message names the itv_lock resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
