/*
 * Binds four views from a source view by resource id onto a BaseFragmentWebView's fields and
 * clears them again on unbind. The constructor must run on the UI thread, and unbind can succeed
 * only once per binding.
 */
package com.lornevan.fmhmobile.library.views.util;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class BaseFragmentWebView_ViewBinding implements Unbinder {
  private BaseFragmentWebView target;

  @UiThread
  public BaseFragmentWebView_ViewBinding(BaseFragmentWebView target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is absent or the view is not of the
    // requested type.
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebview'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.tvExtraTxt = Utils.findRequiredViewAsType(source, R.id.tv_extraText, "field 'tvExtraTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragmentWebView target = this.target;
    // The first unbind nulls target, so a second call ends up here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to its views once they are unbound.
    target.mWebview = null;
    target.progressBar = null;
    target.toolbar = null;
    target.tvExtraTxt = null;
  }
}
