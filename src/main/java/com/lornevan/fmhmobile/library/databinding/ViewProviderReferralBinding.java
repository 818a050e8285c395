/*
 * Wraps the view_provider_referral layout, whose root must be a LinearLayout, so callers reach its
 * eight children through typed final fields instead of repeated lookups: two buttons, four text
 * fields and two spinners. Either inflate overload creates the layout and hands the root to bind.
 * bind resolves every child by id and only then calls the private constructor, so any instance
 * holds all eight children non-null. Callers that already have an inflated root can call bind
 * directly, and getRoot returns that same root for adding to a window or parent.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewProviderReferralBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSelectDate;

  @NonNull
  public final EditText commentBox;

  @NonNull
  public final EditText edApptDate;

  @NonNull
  public final EditText edReferredTo;

  @NonNull
  public final EditText reasonBox;

  @NonNull
  public final AppCompatButton sendButton;

  @NonNull
  public final Spinner spinnerOrganization;

  @NonNull
  public final Spinner spinnerProvider;

  /**
   * Private, so bind is the only way an instance is created, which keeps every field backed by a
   * view already checked for null.
   */
  private ViewProviderReferralBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSelectDate, @NonNull EditText commentBox,
      @NonNull EditText edApptDate, @NonNull EditText edReferredTo, @NonNull EditText reasonBox,
      @NonNull AppCompatButton sendButton, @NonNull Spinner spinnerOrganization,
      @NonNull Spinner spinnerProvider) {
    this.rootView = rootView;
    this.btnSelectDate = btnSelectDate;
    this.commentBox = commentBox;
    this.edApptDate = edApptDate;
    this.edReferredTo = edReferredTo;
    this.reasonBox = reasonBox;
    this.sendButton = sendButton;
    this.spinnerOrganization = spinnerOrganization;
    this.spinnerProvider = spinnerProvider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProviderReferralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProviderReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout params for the root, but never attaches here.
    // Attaching is done separately below, so bind still receives the inflated root rather than the
    // parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.view_provider_referral, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProviderReferralBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Looks up each required child in a fixed order, and the first null breaks out of this block
    // with id still holding that child's id. Only the first missing view is reported, even if
    // several are absent. For example, if commentBox is absent, btnSelectDate is found, id becomes
    // R.id.commentBox, and the break skips every later lookup.
    missingId: {
      id = R.id.btn_selectDate;
      AppCompatButton btnSelectDate = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectDate == null) {
        break missingId;
      }

      id = R.id.commentBox;
      EditText commentBox = ViewBindings.findChildViewById(rootView, id);
      if (commentBox == null) {
        break missingId;
      }

      id = R.id.ed_apptDate;
      EditText edApptDate = ViewBindings.findChildViewById(rootView, id);
      if (edApptDate == null) {
        break missingId;
      }

      id = R.id.ed_referredTo;
      EditText edReferredTo = ViewBindings.findChildViewById(rootView, id);
      if (edReferredTo == null) {
        break missingId;
      }

      id = R.id.reasonBox;
      EditText reasonBox = ViewBindings.findChildViewById(rootView, id);
      if (reasonBox == null) {
        break missingId;
      }

      id = R.id.sendButton;
      AppCompatButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.spinner_organization;
      Spinner spinnerOrganization = ViewBindings.findChildViewById(rootView, id);
      if (spinnerOrganization == null) {
        break missingId;
      }

      id = R.id.spinner_provider;
      Spinner spinnerProvider = ViewBindings.findChildViewById(rootView, id);
      if (spinnerProvider == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new ViewProviderReferralBinding((LinearLayout) rootView, btnSelectDate, commentBox,
          edApptDate, edReferredTo, reasonBox, sendButton, spinnerOrganization, spinnerProvider);
    }
    // Turns the failing id into its full resource name of the form package:id/entry, so the
    // exception names the missing view; in the example above the message ends in id/commentBox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
