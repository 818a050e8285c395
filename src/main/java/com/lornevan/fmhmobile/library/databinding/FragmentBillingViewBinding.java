/*
 * Gives typed access to the billing screen's views: two nested layouts, a swipe-to-refresh
 * container, a list, two buttons and several amount and text labels. Both inflate methods end in
 * bind, which alone calls the private constructor after finding all twelve required children. If
 * any lookup fails, bind throws a NullPointerException naming that view's resource name instead of
 * returning a partly filled binding.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.SaneSwipeRefreshLayout;

public final class FragmentBillingViewBinding implements ViewBinding {
  /**
   * bind casts the passed view to LinearLayout, so a root of another type fails with
   * ClassCastException after the child lookups.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout billingLayout;

  @NonNull
  public final AppCompatButton btnPayNow;

  @NonNull
  public final AppCompatButton btnUpdateNow;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The lookup result is assigned to the SaneSwipeRefreshLayout type, so the view with this ID
   * must be of that class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SaneSwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTotalAmount;

  @NonNull
  public final TextView tvTotalCredits;

  @NonNull
  public final TextView tvTotalCreditsLabel;

  @NonNull
  public final TextView tvTotalDue;

  @NonNull
  public final TextView tvUpdateText;

  @NonNull
  public final LinearLayout updateLayout;

  private FragmentBillingViewBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout billingLayout, @NonNull AppCompatButton btnPayNow,
      @NonNull AppCompatButton btnUpdateNow, @NonNull RecyclerView recyclerView,
      @NonNull SaneSwipeRefreshLayout swipeContainer, @NonNull TextView tvDescription,
      @NonNull TextView tvTotalAmount, @NonNull TextView tvTotalCredits,
      @NonNull TextView tvTotalCreditsLabel, @NonNull TextView tvTotalDue,
      @NonNull TextView tvUpdateText, @NonNull LinearLayout updateLayout) {
    this.rootView = rootView;
    this.billingLayout = billingLayout;
    this.btnPayNow = btnPayNow;
    this.btnUpdateNow = btnUpdateNow;
    this.recyclerView = recyclerView;
    this.swipeContainer = swipeContainer;
    this.tvDescription = tvDescription;
    this.tvTotalAmount = tvTotalAmount;
    this.tvTotalCredits = tvTotalCredits;
    this.tvTotalCreditsLabel = tvTotalCreditsLabel;
    this.tvTotalDue = tvTotalDue;
    this.tvUpdateText = tvUpdateText;
    this.updateLayout = updateLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBillingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a parent,
    // and callers add getRoot() themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBillingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater never attaches. Attachment happens only through the addView
    // call below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_billing_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBillingViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception naming its ID.
    int id;
    // Each failed lookup leaves id set to the ID just tried and breaks out of this block. Only
    // after all twelve succeed does the return inside it run.
    missingId: {
      // Lookups follow this fixed order, so the error names only the first missing view. For
      // example, if tv_totalAmount and updateLayout are both absent, the message names
      // tv_totalAmount.
      id = R.id.billingLayout;
      RelativeLayout billingLayout = ViewBindings.findChildViewById(rootView, id);
      if (billingLayout == null) {
        break missingId;
      }

      id = R.id.btn_payNow;
      AppCompatButton btnPayNow = ViewBindings.findChildViewById(rootView, id);
      if (btnPayNow == null) {
        break missingId;
      }

      id = R.id.btn_updateNow;
      AppCompatButton btnUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateNow == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SaneSwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_totalAmount;
      TextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      id = R.id.tv_totalCredits;
      TextView tvTotalCredits = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCredits == null) {
        break missingId;
      }

      id = R.id.tv_totalCreditsLabel;
      TextView tvTotalCreditsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCreditsLabel == null) {
        break missingId;
      }

      id = R.id.tv_totalDue;
      TextView tvTotalDue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDue == null) {
        break missingId;
      }

      id = R.id.tv_updateText;
      TextView tvUpdateText = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateText == null) {
        break missingId;
      }

      id = R.id.updateLayout;
      LinearLayout updateLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateLayout == null) {
        break missingId;
      }

      // The arguments follow the same order as the lookups and fields, and the root cast here is
      // the last check before the instance is returned.
      return new FragmentBillingViewBinding((LinearLayout) rootView, billingLayout, btnPayNow,
          btnUpdateNow, recyclerView, swipeContainer, tvDescription, tvTotalAmount, tvTotalCredits,
          tvTotalCreditsLabel, tvTotalDue, tvUpdateText, updateLayout);
    }
    // This is reached only through a break. The full resource name makes the message point at the
    // missing view rather than at a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
