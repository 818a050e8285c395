/*
 * Binds the login layout, rooted at a FrameLayout, which holds a web view, a progress bar, a
 * loading view, two buttons, a button container and an included toolbar. The inflate overloads
 * feed the inflated root to bind. bind resolves each child by id, wraps the toolbar view in its
 * own ToolbarBinding, and either returns the instance or throws naming the first id not found.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.LoadingView;

public final class ViewLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnAutoLogin;

  @NonNull
  public final AppCompatButton btnSwitchServer;

  @NonNull
  public final LinearLayout debugButtons;

  @NonNull
  public final WebView loginWebview;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A nested binding rather than a raw view; the included toolbar's children are reached through
   * this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final LoadingView viewLoading;

  private ViewLoginBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton btnAutoLogin,
      @NonNull AppCompatButton btnSwitchServer, @NonNull LinearLayout debugButtons,
      @NonNull WebView loginWebview, @NonNull ProgressBar progressBar, @NonNull ToolbarBinding toolbar,
      @NonNull LoadingView viewLoading) {
    this.rootView = rootView;
    this.btnAutoLogin = btnAutoLogin;
    this.btnSwitchServer = btnSwitchServer;
    this.debugButtons = debugButtons;
    this.loginWebview = loginWebview;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, so no layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind then casts.
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoginBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.btnAutoLogin;
      AppCompatButton btnAutoLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnAutoLogin == null) {
        break missingId;
      }

      id = R.id.btnSwitchServer;
      AppCompatButton btnSwitchServer = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchServer == null) {
        break missingId;
      }

      id = R.id.debug_buttons;
      LinearLayout debugButtons = ViewBindings.findChildViewById(rootView, id);
      if (debugButtons == null) {
        break missingId;
      }

      id = R.id.login_webview;
      WebView loginWebview = ViewBindings.findChildViewById(rootView, id);
      if (loginWebview == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because it is wrapped on the next step. A null here is reported
      // with the toolbar id before ToolbarBinding is ever called.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested bind runs before viewLoading is looked up, so any exception it raises surfaces
      // ahead of a missing viewLoading.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.viewLoading;
      LoadingView viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type throws ClassCastException here, after
      // all lookups have passed.
      return new ViewLoginBinding((FrameLayout) rootView, btnAutoLogin, btnSwitchServer,
          debugButtons, loginWebview, progressBar, binding_toolbar, viewLoading);
    }
    // Because id is reassigned before each lookup, a missing progressBar reports progressBar
    // rather than any earlier id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
