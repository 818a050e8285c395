/*
 * Binds a ConstraintLayout-rooted layout to final fields for a retry button, a TextView, a
 * FrameLayout and an FMHWebView. inflate builds R.layout.view_videovisit_billing, optionally adds
 * the root to a parent, and passes it to bind; bind can also be called on an existing root. bind
 * fetches the four children in order and returns a binding only if all are found; otherwise it
 * throws, naming the first missing one.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.FMHWebView;

public final class ViewVideovisitBillingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnRetry;

  @NonNull
  public final TextView tvReceiptBad;

  @NonNull
  public final FrameLayout viewBadReceipt;

  @NonNull
  public final FMHWebView webView;

  /**
   * Only bind calls this, so every field is non-null once an instance exists.
   */
  private ViewVideovisitBillingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnRetry, @NonNull TextView tvReceiptBad,
      @NonNull FrameLayout viewBadReceipt, @NonNull FMHWebView webView) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.tvReceiptBad = tvReceiptBad;
    this.viewBadReceipt = viewBadReceipt;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideovisitBillingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideovisitBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attachment happens below so that bind gets this
    // layout's root.
    View root = inflater.inflate(R.layout.view_videovisit_billing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideovisitBillingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Lookups run btn_retry, tv_receipt_bad, view_bad_receipt, then webView; when several are
      // absent, this order decides which id the exception reports.
      id = R.id.btn_retry;
      AppCompatButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.tv_receipt_bad;
      TextView tvReceiptBad = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptBad == null) {
        break missingId;
      }

      id = R.id.view_bad_receipt;
      FrameLayout viewBadReceipt = ViewBindings.findChildViewById(rootView, id);
      if (viewBadReceipt == null) {
        break missingId;
      }

      id = R.id.webView;
      FMHWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ViewVideovisitBillingBinding((ConstraintLayout) rootView, btnRetry, tvReceiptBad,
          viewBadReceipt, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
