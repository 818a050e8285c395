/*
 * Wraps a card layout holding a checkbox and four text views into a binding whose root is the card
 * itself. inflate inflates without attaching, adds the root to the parent only when asked, and
 * hands the result to bind. bind casts the root to CardView and then looks up each child by id in
 * field order. It stops at the first absent child with an exception naming it. The private root
 * returned by getRoot and the public cardDocuments field hold the same object.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewExportDocumentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardDocuments;

  @NonNull
  public final CheckBox cbDocumentSelected;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDocumentName;

  @NonNull
  public final TextView tvOrganization;

  @NonNull
  public final TextView tvProviderName;

  private ViewExportDocumentBinding(@NonNull CardView rootView, @NonNull CardView cardDocuments,
      @NonNull CheckBox cbDocumentSelected, @NonNull TextView tvDate,
      @NonNull TextView tvDocumentName, @NonNull TextView tvOrganization,
      @NonNull TextView tvProviderName) {
    this.rootView = rootView;
    this.cardDocuments = cardDocuments;
    this.cbDocumentSelected = cbDocumentSelected;
    this.tvDate = tvDate;
    this.tvDocumentName = tvDocumentName;
    this.tvOrganization = tvOrganization;
    this.tvProviderName = tvProviderName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewExportDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the view gets no layout params from a container and stays unattached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewExportDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to that
    // parent, while the addView below does the attaching.
    View root = inflater.inflate(R.layout.view_export_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewExportDocumentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card is the root itself, so it needs no lookup; a root of another type fails here with
      // a ClassCastException instead of the missing-view message.
      CardView cardDocuments = (CardView) rootView;

      // Lookups run in field order, and only the first missing id is reported; for example, if
      // both tv_date and tv_provider_name are absent, only tv_date is named.
      id = R.id.cb_document_selected;
      CheckBox cbDocumentSelected = ViewBindings.findChildViewById(rootView, id);
      if (cbDocumentSelected == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_document_name;
      TextView tvDocumentName = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentName == null) {
        break missingId;
      }

      id = R.id.tv_organization;
      TextView tvOrganization = ViewBindings.findChildViewById(rootView, id);
      if (tvOrganization == null) {
        break missingId;
      }

      id = R.id.tv_provider_name;
      TextView tvProviderName = ViewBindings.findChildViewById(rootView, id);
      if (tvProviderName == null) {
        break missingId;
      }

      return new ViewExportDocumentBinding((CardView) rootView, cardDocuments, cbDocumentSelected,
          tvDate, tvDocumentName, tvOrganization, tvProviderName);
    }
    // Reached only via a break, when id is left holding the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
