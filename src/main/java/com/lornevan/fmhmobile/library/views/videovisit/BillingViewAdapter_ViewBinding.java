/*
 * Binds BillingViewAdapter's views to the layout. It looks up the WebView, retry button and
 * receipt panel by id, failing if any is missing, and routes retry-button clicks to
 * onSubmitClicked with the clicked view cast to TextView. unbind clears those fields and the click
 * listener, and a second unbind throws IllegalStateException.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class BillingViewAdapter_ViewBinding implements Unbinder {
  private BillingViewAdapter target;

  private View btnRetryView;

  @UiThread
  public BillingViewAdapter_ViewBinding(BillingViewAdapter target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onSubmitClicked'");
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    btnRetryView = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // quick double tap triggers onSubmitClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSubmitClicked(Utils.castParam(clickedView, "doClick", 0, "onSubmitClicked", 0, TextView.class));
      }
    });
    target.viewBadReceipt = Utils.findRequiredView(source, R.id.view_bad_receipt, "field 'viewBadReceipt'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingViewAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.btnRetry = null;
    target.viewBadReceipt = null;

    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
  }
}
