/*
 * Binds one billing-organisation list item, with a CardView root, to a content container, a
 * divider, and four text views. inflate creates the view tree, and bind resolves the six children
 * in order, then builds the binding. An absent child stops bind with an exception that names that
 * child's resource. All fields are final and public, apart from the root, which is exposed through
 * getRoot.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class FragmentBillingOrgItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout content;

  /**
   * Typed as a plain View, so any widget class declared under the divider ID is accepted without a
   * cast failure.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvInvoiceCount;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvOrgName;

  private FragmentBillingOrgItemBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout content, @NonNull View divider, @NonNull TextView tvAmount,
      @NonNull TextView tvInvoiceCount, @NonNull TextView tvMore, @NonNull TextView tvOrgName) {
    this.rootView = rootView;
    this.content = content;
    this.divider = divider;
    this.tvAmount = tvAmount;
    this.tvInvoiceCount = tvInvoiceCount;
    this.tvMore = tvMore;
    this.tvOrgName = tvOrgName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBillingOrgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBillingOrgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout params during inflation. Attaching happens
    // only through the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_billing_org_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBillingOrgItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run content, divider, tv_amount, tv_invoiceCount, tv_more, tv_orgName. If
    // tv_more is absent, the exception names tv_more and tv_orgName is never checked.
    missingId: {
      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_invoiceCount;
      TextView tvInvoiceCount = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceCount == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_orgName;
      TextView tvOrgName = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgName == null) {
        break missingId;
      }

      // Four of the arguments are TextViews passed by position, so their order must match the
      // constructor exactly.
      return new FragmentBillingOrgItemBinding((CardView) rootView, content, divider, tvAmount,
          tvInvoiceCount, tvMore, tvOrgName);
    }
    // id still holds the failing lookup's ID when control leaves the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
