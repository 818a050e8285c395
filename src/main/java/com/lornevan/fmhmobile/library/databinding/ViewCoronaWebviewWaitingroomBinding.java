/*
 * Binds a ConstraintLayout-rooted layout holding an included toolbar, a LoadingView and a WebView.
 * inflate creates the layout without attaching it, adds it to the parent only on request, and
 * binds the new root. bind checks the three IDs in order, wraps the toolbar include in its own
 * ToolbarBinding, and reports the first missing ID by name.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.LoadingView;

public final class ViewCoronaWebviewWaitingroomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final LoadingView viewLoading;

  @NonNull
  public final WebView webView;

  private ViewCoronaWebviewWaitingroomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarBinding toolbar, @NonNull LoadingView viewLoading,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.viewLoading = viewLoading;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCoronaWebviewWaitingroomBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and has no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCoronaWebviewWaitingroomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_corona_webview_waitingroom, parent, false);
    // If the flag is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCoronaWebviewWaitingroomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      // The toolbar is found as a plain View and wrapped by ToolbarBinding.bind, which checks its
      // own children. A failure there surfaces before viewLoading and webView are looked up.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.viewLoading;
      LoadingView viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast only after all three lookups pass, so a root of the wrong class fails
      // here with ClassCastException rather than with a missing-ID message.
      return new ViewCoronaWebviewWaitingroomBinding((ConstraintLayout) rootView, binding_toolbar,
          viewLoading, webView);
    }
    // id names whichever lookup broke out of the block, for example R.id.webView when the toolbar
    // and LoadingView were both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
