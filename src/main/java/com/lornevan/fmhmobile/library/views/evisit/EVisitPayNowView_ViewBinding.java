/*
 * Binds EVisitPayNowView's WebView and four TextViews to their layout ids when constructed, and
 * clears them on unbind. Each lookup is required, so a missing view or one of the wrong type fails
 * with a message naming the field.
 */
package com.lornevan.fmhmobile.library.views.evisit;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class EVisitPayNowView_ViewBinding implements Unbinder {
  private EVisitPayNowView target;

  @UiThread
  public EVisitPayNowView_ViewBinding(EVisitPayNowView target) {
    // With only a target, the target view itself is used as the root for finding the child views.
    this(target, target);
  }

  @UiThread
  public EVisitPayNowView_ViewBinding(EVisitPayNowView target, View source) {
    this.target = target;

    // Each child view is looked up under the given source view and cast to the field's type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.tvProvider = Utils.findRequiredViewAsType(source, R.id.tv_provider, "field 'tvProvider'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvPayerror = Utils.findRequiredViewAsType(source, R.id.tv_payerror, "field 'tvPayerror'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EVisitPayNowView target = this.target;
    // Unbinding works only once; this binding's target is cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.tvReason = null;
    target.tvProvider = null;
    target.tvTotal = null;
    target.tvPayerror = null;
  }
}
