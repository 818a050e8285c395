/*
 * Binds the views of the view_demographic_mobile_info layout to typed public fields. The inflate
 * methods build the view tree from that layout and pass its root to bind. bind looks up each
 * required child by id, wraps the toolbar child in a ToolbarBinding, and builds one instance
 * holding them all. If a child is absent, bind throws a NullPointerException naming the first
 * missing id, so no instance is ever built with a missing view. Instances share no static state;
 * each refers only to views of the one tree it was bound from.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;
import com.lornevan.fmhmobile.library.custom.FMHTextInputEditText;
import com.lornevan.fmhmobile.library.custom.OpenNotificationSpinner;

public final class ViewDemographicMobileInfoBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, returned as-is by getRoot. It is typed as plain View, so bind
   * accepts a root of any view type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton btnContinue;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final FMHTextInputEditText edMobileEntry;

  @NonNull
  public final LinearLayout llMobilephoneEntry;

  @NonNull
  public final TextView mobileNumberNote;

  @NonNull
  public final BlockingProgressBar progressBar;

  @NonNull
  public final OpenNotificationSpinner spinnerMobilephone;

  @NonNull
  public final TextInputLayout tilMobileEntry;

  /**
   * Holds the result of ToolbarBinding.bind on the child with id toolbar, not the bare view.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvChangeMobileInfo;

  @NonNull
  public final TextView tvCurrentMobile;

  @NonNull
  public final TextView tvCurrentMobileLabel;

  @NonNull
  public final TextView tvMobilePhoneInfoHeader;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every lookup
   * returned a view.
   */
  private ViewDemographicMobileInfoBinding(@NonNull View rootView,
      @NonNull AppCompatButton btnContinue, @NonNull LinearLayout buttonLayout,
      @NonNull FMHTextInputEditText edMobileEntry, @NonNull LinearLayout llMobilephoneEntry,
      @NonNull TextView mobileNumberNote, @NonNull BlockingProgressBar progressBar,
      @NonNull OpenNotificationSpinner spinnerMobilephone,
      @NonNull TextInputLayout tilMobileEntry, @NonNull ToolbarBinding toolbar,
      @NonNull TextView tvChangeMobileInfo, @NonNull TextView tvCurrentMobile,
      @NonNull TextView tvCurrentMobileLabel, @NonNull TextView tvMobilePhoneInfoHeader) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.buttonLayout = buttonLayout;
    this.edMobileEntry = edMobileEntry;
    this.llMobilephoneEntry = llMobilephoneEntry;
    this.mobileNumberNote = mobileNumberNote;
    this.progressBar = progressBar;
    this.spinnerMobilephone = spinnerMobilephone;
    this.tilMobileEntry = tilMobileEntry;
    this.toolbar = toolbar;
    this.tvChangeMobileInfo = tvChangeMobileInfo;
    this.tvCurrentMobile = tvCurrentMobile;
    this.tvCurrentMobileLabel = tvCurrentMobileLabel;
    this.tvMobilePhoneInfoHeader = tvMobilePhoneInfoHeader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDemographicMobileInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is not attached and gets no layout params from a container; the
    // caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDemographicMobileInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to addView below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_demographic_mobile_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so they fail the same way when a required child is missing.
    return bind(root);
  }

  @NonNull
  public static ViewDemographicMobileInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // Any lookup that returns null breaks to the throw after this block and skips the constructor.
    // Lookups run in field order, so only the first missing id is reported. For example, if
    // btn_continue and buttonLayout are found but ed_mobile_entry is not, id still holds
    // R.id.ed_mobile_entry, and the later ids are never checked.
    missingId: {
      id = R.id.btn_continue;
      AppCompatButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.ed_mobile_entry;
      FMHTextInputEditText edMobileEntry = ViewBindings.findChildViewById(rootView, id);
      if (edMobileEntry == null) {
        break missingId;
      }

      id = R.id.ll_mobilephone_entry;
      LinearLayout llMobilephoneEntry = ViewBindings.findChildViewById(rootView, id);
      if (llMobilephoneEntry == null) {
        break missingId;
      }

      id = R.id.mobile_number_note;
      TextView mobileNumberNote = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumberNote == null) {
        break missingId;
      }

      id = R.id.progressBar;
      BlockingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.spinner_mobilephone;
      OpenNotificationSpinner spinnerMobilephone = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMobilephone == null) {
        break missingId;
      }

      id = R.id.til_mobile_entry;
      TextInputLayout tilMobileEntry = ViewBindings.findChildViewById(rootView, id);
      if (tilMobileEntry == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is fetched as a plain View and wrapped only after the null check, so
      // ToolbarBinding.bind never receives null.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_change_mobile_info;
      TextView tvChangeMobileInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeMobileInfo == null) {
        break missingId;
      }

      id = R.id.tv_current_mobile;
      TextView tvCurrentMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentMobile == null) {
        break missingId;
      }

      id = R.id.tv_current_mobile_label;
      TextView tvCurrentMobileLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentMobileLabel == null) {
        break missingId;
      }

      id = R.id.tv_mobile_phone_info_header;
      TextView tvMobilePhoneInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvMobilePhoneInfoHeader == null) {
        break missingId;
      }

      return new ViewDemographicMobileInfoBinding(rootView, btnContinue,
          buttonLayout, edMobileEntry, llMobilephoneEntry, mobileNumberNote, progressBar,
          spinnerMobilephone, tilMobileEntry, binding_toolbar, tvChangeMobileInfo, tvCurrentMobile,
          tvCurrentMobileLabel, tvMobilePhoneInfoHeader);
    }
    // Turns the last id tried into its full resource name, in package:type/entry form, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
