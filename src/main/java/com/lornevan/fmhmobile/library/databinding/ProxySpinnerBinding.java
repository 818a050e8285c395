/*
 * Binds the proxy_spinner layout, whose root is itself the Spinner, so bind does no child lookup.
 * It casts the given view and stores it twice, as the root and as abProxySpinner.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lornevan.fmhmobile.library.R;

public final class ProxySpinnerBinding implements ViewBinding {
  @NonNull
  private final Spinner rootView;

  @NonNull
  public final Spinner abProxySpinner;

  private ProxySpinnerBinding(@NonNull Spinner rootView, @NonNull Spinner abProxySpinner) {
    this.rootView = rootView;
    this.abProxySpinner = abProxySpinner;
  }

  @Override
  @NonNull
  public Spinner getRoot() {
    return rootView;
  }

  @NonNull
  public static ProxySpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProxySpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.proxy_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProxySpinnerBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation and does not stop a null at runtime, so this explicit check
    // reports a null by the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Spinner fails here with ClassCastException. abProxySpinner and
    // getRoot() end up returning the same object.
    Spinner abProxySpinner = (Spinner) rootView;

    return new ProxySpinnerBinding((Spinner) rootView, abProxySpinner);
  }
}
