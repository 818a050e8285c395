/*
 * Assigns a WellnessWireView's web view and progress bar fields from views found by ID under a
 * source view, and nulls both fields in unbind. The one-argument constructor searches the target's
 * own hierarchy. Unbind may run only once, because a second call finds target already null and
 * throws.
 */
package com.lornevan.fmhmobile.library.views.wellness;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public final class WellnessWireView_ViewBinding implements Unbinder {
  private WellnessWireView target;

  @UiThread
  public WellnessWireView_ViewBinding(WellnessWireView target) {
    this(target, target);
  }

  @UiThread
  public WellnessWireView_ViewBinding(WellnessWireView target, View source) {
    this.target = target;

    // Each lookup is required, so a layout without this ID, or with a view of another class there,
    // fails here rather than leaving the field null.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.webviewProgress = Utils.findRequiredViewAsType(source, R.id.webview_progress, "field 'webviewProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WellnessWireView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.webviewProgress = null;
  }
}
