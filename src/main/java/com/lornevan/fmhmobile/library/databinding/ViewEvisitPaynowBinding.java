/*
 * Binds the nine views of the view_evisit_paynow layout, eight TextViews and a WebView, to final
 * fields. Both inflate overloads inflate the layout without attaching it, optionally add its root
 * to a parent, and pass that root to bind. bind checks each id in turn and builds the binding only
 * when all nine are present. The first missing one is reported by name in a NullPointerException.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewEvisitPaynowBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a ConstraintLayout. bind casts the root, so a root of another type
   * fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvPayerror;

  @NonNull
  public final TextView tvPaynowDescription;

  @NonNull
  public final TextView tvProvider;

  @NonNull
  public final TextView tvProviderLbl;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView tvReasonLbl;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalLbl;

  @NonNull
  public final WebView webView;

  private ViewEvisitPaynowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvPayerror,
      @NonNull TextView tvPaynowDescription, @NonNull TextView tvProvider,
      @NonNull TextView tvProviderLbl, @NonNull TextView tvReason, @NonNull TextView tvReasonLbl,
      @NonNull TextView tvTotal, @NonNull TextView tvTotalLbl, @NonNull WebView webView) {
    this.rootView = rootView;
    this.tvPayerror = tvPayerror;
    this.tvPaynowDescription = tvPaynowDescription;
    this.tvProvider = tvProvider;
    this.tvProviderLbl = tvProviderLbl;
    this.tvReason = tvReason;
    this.tvReasonLbl = tvReasonLbl;
    this.tvTotal = tvTotal;
    this.tvTotalLbl = tvTotalLbl;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEvisitPaynowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached, so the
    // caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEvisitPaynowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here. Attaching happens separately below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_evisit_paynow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEvisitPaynowBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block to the error path, with id still holding the failed
    // id. For example, if tv_payerror through tv_provider_lbl are found but tv_reason is not, the
    // message names R.id.tv_reason.
    missingId: {
      id = R.id.tv_payerror;
      TextView tvPayerror = ViewBindings.findChildViewById(rootView, id);
      if (tvPayerror == null) {
        break missingId;
      }

      id = R.id.tv_paynow_description;
      TextView tvPaynowDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPaynowDescription == null) {
        break missingId;
      }

      id = R.id.tv_provider;
      TextView tvProvider = ViewBindings.findChildViewById(rootView, id);
      if (tvProvider == null) {
        break missingId;
      }

      id = R.id.tv_provider_lbl;
      TextView tvProviderLbl = ViewBindings.findChildViewById(rootView, id);
      if (tvProviderLbl == null) {
        break missingId;
      }

      id = R.id.tv_reason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }

      id = R.id.tv_reason_lbl;
      TextView tvReasonLbl = ViewBindings.findChildViewById(rootView, id);
      if (tvReasonLbl == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tv_total_lbl;
      TextView tvTotalLbl = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalLbl == null) {
        break missingId;
      }

      // R.id.webView is also used by ViewEvisitFormsBinding; each binding finds it only below the
      // root it is given.
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the root is cast last, after every child
      // check.
      return new ViewEvisitPaynowBinding((ConstraintLayout) rootView, tvPayerror,
          tvPaynowDescription, tvProvider, tvProviderLbl, tvReason, tvReasonLbl, tvTotal,
          tvTotalLbl, webView);
    }
    // Expands the failed id to its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
