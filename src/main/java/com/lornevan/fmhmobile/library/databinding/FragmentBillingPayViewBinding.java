/*
 * Gives typed access to the pay screen's views: the pay button, the amount field, the list and the
 * total labels, so callers need no ID lookups of their own. Both inflate methods end in bind, and
 * bind is the only caller of the private constructor. bind finds each required child in a fixed
 * order and throws a NullPointerException naming the first ID it cannot find, so a returned
 * binding has every field set.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class FragmentBillingPayViewBinding implements ViewBinding {
  /**
   * bind casts the passed view to RelativeLayout, so a root of another type fails with
   * ClassCastException once all child lookups have succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnPayNow;

  @NonNull
  public final EditText edPaymentAmount;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvPaymentAmountLabel;

  @NonNull
  public final TextView tvTotalCredits;

  @NonNull
  public final TextView tvTotalCreditsLabel;

  @NonNull
  public final TextView tvTotalDue;

  @NonNull
  public final TextView tvTotalDueLabel;

  private FragmentBillingPayViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnPayNow, @NonNull EditText edPaymentAmount,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvDescription,
      @NonNull TextView tvPaymentAmountLabel, @NonNull TextView tvTotalCredits,
      @NonNull TextView tvTotalCreditsLabel, @NonNull TextView tvTotalDue,
      @NonNull TextView tvTotalDueLabel) {
    this.rootView = rootView;
    this.btnPayNow = btnPayNow;
    this.edPaymentAmount = edPaymentAmount;
    this.recyclerView = recyclerView;
    this.tvDescription = tvDescription;
    this.tvPaymentAmountLabel = tvPaymentAmountLabel;
    this.tvTotalCredits = tvTotalCredits;
    this.tvTotalCreditsLabel = tvTotalCreditsLabel;
    this.tvTotalDue = tvTotalDue;
    this.tvTotalDueLabel = tvTotalDueLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBillingPayViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params from a parent, so the
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBillingPayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent only supplies layout params for the
    // root, and the addView below does any attaching. That means parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_billing_pay_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBillingPayViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception naming its ID.
    int id;
    // Each failed lookup breaks out with id still holding the ID just tried, and the code after
    // the block uses that value. The return inside the block runs only when every lookup succeeds.
    missingId: {
      // Lookups run in this order, so when several views are missing only the first one is
      // reported.
      id = R.id.btn_payNow;
      AppCompatButton btnPayNow = ViewBindings.findChildViewById(rootView, id);
      if (btnPayNow == null) {
        break missingId;
      }

      id = R.id.ed_paymentAmount;
      EditText edPaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (edPaymentAmount == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_paymentAmountLabel;
      TextView tvPaymentAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentAmountLabel == null) {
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

      id = R.id.tv_totalDueLabel;
      TextView tvTotalDueLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDueLabel == null) {
        break missingId;
      }

      return new FragmentBillingPayViewBinding((RelativeLayout) rootView, btnPayNow, edPaymentAmount,
          recyclerView, tvDescription, tvPaymentAmountLabel, tvTotalCredits, tvTotalCreditsLabel,
          tvTotalDue, tvTotalDueLabel);
    }
    // getResourceName turns the integer into a name such as package:id/btn_payNow, so the message
    // names the view and not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
