/*
 * Binds the health source login layout, a ConstraintLayout holding a progress bar and a web view,
 * so callers reach both without id lookups. The inflate overloads build the hierarchy and delegate
 * to bind. bind finds the two children in order and throws with the resource name of the first one
 * that is absent.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class FragmentHealthSourceLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView wvHealthSourceLogin;

  private FragmentHealthSourceLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull WebView wvHealthSourceLogin) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.wvHealthSourceLogin = wvHealthSourceLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHealthSourceLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHealthSourceLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind runs on the root either way; addView attaches it
    // only when requested and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_health_source_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHealthSourceLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before the web view, so if both are missing the error names progressBar.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.wv_health_source_login;
      WebView wvHealthSourceLogin = ViewBindings.findChildViewById(rootView, id);
      if (wvHealthSourceLogin == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast requires the root passed to bind to be a
      // ConstraintLayout.
      return new FragmentHealthSourceLoginBinding((ConstraintLayout) rootView, progressBar,
          wvHealthSourceLogin);
    }
    // getResourceName turns the failed id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
