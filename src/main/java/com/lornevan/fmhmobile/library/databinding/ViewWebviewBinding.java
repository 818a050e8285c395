/*
 * Binds the web-view screen layout to typed fields on a LinearLayout root: a WebView, a progress
 * bar, an extra text view, two buttons and an included toolbar. Both inflate overloads end in
 * bind. bind looks up each child by id in field order and wraps the toolbar view in its nested
 * binding. It returns the holder only when every lookup succeeds; otherwise it throws naming the
 * first missing id.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnAutoLogin;

  @NonNull
  public final AppCompatButton btnSwitchServer;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Holds the included toolbar as a nested binding, so code reaches the toolbar's own children
   * through this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvExtraText;

  @NonNull
  public final WebView webView;

  /**
   * Private, so bind is the only path to an instance, and it passes arguments only after their
   * null checks.
   */
  private ViewWebviewBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnAutoLogin,
      @NonNull AppCompatButton btnSwitchServer, @NonNull ProgressBar progressBar,
      @NonNull ToolbarBinding toolbar, @NonNull TextView tvExtraText, @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnAutoLogin = btnAutoLogin;
    this.btnSwitchServer = btnSwitchServer;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvExtraText = tvExtraText;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root detached and without parent-derived layout params; the caller attaches
    // getRoot wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView separately keeps one code path
    // for both cases. attachToParent true needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWebviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks to the throw below with id naming the view just tried. For example,
    // if btnSwitchServer is absent, btnAutoLogin is found, id becomes R.id.btnSwitchServer, every
    // later lookup is skipped, and the exception names that id.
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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Bound only once the toolbar view is known to be non-null, and before the text view and
      // WebView are looked up.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_extraText;
      TextView tvExtraText = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraText == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException even though every
      // child was found.
      return new ViewWebviewBinding((LinearLayout) rootView, btnAutoLogin, btnSwitchServer,
          progressBar, binding_toolbar, tvExtraText, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
