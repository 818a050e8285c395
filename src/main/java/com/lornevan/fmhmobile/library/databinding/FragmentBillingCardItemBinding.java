/*
 * Binds one billing-card list item, whose root is a CardView, to a selection checkbox, two layout
 * containers, and twelve text views. Going by their IDs, the text views hold amount, date,
 * invoice, organisation, patient, provider and charge fields. inflate is suited to creating an
 * item under a parent, and bind does the work. bind resolves all fifteen children in a fixed order
 * and passes them positionally to the private constructor. If any child is absent, bind throws
 * before an object exists, so a returned binding has every field set.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

/**
 * Each field is assigned once and keeps its view for the binding's lifetime.
 */
public final class FragmentBillingCardItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CheckBox cbSelected;

  @NonNull
  public final LinearLayoutCompat layoutDetails;

  /**
   * The field name is taken directly from the view's ID, so it names a view, not a layout type.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvInsurancePaid;

  @NonNull
  public final TextView tvInvoiceId;

  @NonNull
  public final TextView tvOrgName;

  @NonNull
  public final TextView tvPatientDue;

  @NonNull
  public final TextView tvPatientName;

  @NonNull
  public final TextView tvPending;

  @NonNull
  public final TextView tvProcedureList;

  @NonNull
  public final TextView tvProviderName;

  @NonNull
  public final TextView tvTotalCharges;

  /**
   * Twelve of the parameters are TextView, so the compiler cannot catch two of them passed in the
   * wrong order. Their order must stay in step with the call in bind.
   */
  private FragmentBillingCardItemBinding(@NonNull CardView rootView, @NonNull CheckBox cbSelected,
      @NonNull LinearLayoutCompat layoutDetails, @NonNull RelativeLayout relativeLayout,
      @NonNull TextView tvAmount, @NonNull TextView tvDate, @NonNull TextView tvDetails,
      @NonNull TextView tvInsurancePaid, @NonNull TextView tvInvoiceId,
      @NonNull TextView tvOrgName, @NonNull TextView tvPatientDue, @NonNull TextView tvPatientName,
      @NonNull TextView tvPending, @NonNull TextView tvProcedureList,
      @NonNull TextView tvProviderName, @NonNull TextView tvTotalCharges) {
    this.rootView = rootView;
    this.cbSelected = cbSelected;
    this.layoutDetails = layoutDetails;
    this.relativeLayout = relativeLayout;
    this.tvAmount = tvAmount;
    this.tvDate = tvDate;
    this.tvDetails = tvDetails;
    this.tvInsurancePaid = tvInsurancePaid;
    this.tvInvoiceId = tvInvoiceId;
    this.tvOrgName = tvOrgName;
    this.tvPatientDue = tvPatientDue;
    this.tvPatientName = tvPatientName;
    this.tvPending = tvPending;
    this.tvProcedureList = tvProcedureList;
    this.tvProviderName = tvProviderName;
    this.tvTotalCharges = tvTotalCharges;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBillingCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBillingCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the item's layout params be computed for that container. Attaching
    // is left to the caller's flag, and a list adapter would typically pass false.
    View root = inflater.inflate(R.layout.fragment_billing_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBillingCardItemBinding bind(@NonNull View rootView) {
    int id;
    // Each assignment to id comes before its lookup, so a break reports exactly the lookup that
    // failed. For example, if cb_selected and layout_details are found but relativeLayout is not,
    // the message names relativeLayout, and the twelve text-view lookups never run.
    missingId: {
      id = R.id.cb_selected;
      CheckBox cbSelected = ViewBindings.findChildViewById(rootView, id);
      if (cbSelected == null) {
        break missingId;
      }

      id = R.id.layout_details;
      LinearLayoutCompat layoutDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetails == null) {
        break missingId;
      }

      // A view found under an ID but of a different class throws ClassCastException here instead
      // of the missing-view exception.
      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_details;
      TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      // The ID names mix underscores and camel case, such as tv_insurancePaid. R.id constants are
      // referenced exactly as spelled in the layout.
      id = R.id.tv_insurancePaid;
      TextView tvInsurancePaid = ViewBindings.findChildViewById(rootView, id);
      if (tvInsurancePaid == null) {
        break missingId;
      }

      id = R.id.tv_invoiceId;
      TextView tvInvoiceId = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceId == null) {
        break missingId;
      }

      id = R.id.tv_orgName;
      TextView tvOrgName = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgName == null) {
        break missingId;
      }

      id = R.id.tv_patientDue;
      TextView tvPatientDue = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientDue == null) {
        break missingId;
      }

      id = R.id.tv_patientName;
      TextView tvPatientName = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientName == null) {
        break missingId;
      }

      id = R.id.tv_pending;
      TextView tvPending = ViewBindings.findChildViewById(rootView, id);
      if (tvPending == null) {
        break missingId;
      }

      id = R.id.tv_procedureList;
      TextView tvProcedureList = ViewBindings.findChildViewById(rootView, id);
      if (tvProcedureList == null) {
        break missingId;
      }

      id = R.id.tv_providerName;
      TextView tvProviderName = ViewBindings.findChildViewById(rootView, id);
      if (tvProviderName == null) {
        break missingId;
      }

      id = R.id.tv_totalCharges;
      TextView tvTotalCharges = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCharges == null) {
        break missingId;
      }

      // The fifteen children are passed in constructor order. Swapping any two TextView arguments
      // would compile but bind the wrong views to the fields.
      return new FragmentBillingCardItemBinding((CardView) rootView, cbSelected, layoutDetails,
          relativeLayout, tvAmount, tvDate, tvDetails, tvInsurancePaid, tvInvoiceId, tvOrgName,
          tvPatientDue, tvPatientName, tvPending, tvProcedureList, tvProviderName, tvTotalCharges);
    }
    // Only reached through a break, so id is the first required view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
