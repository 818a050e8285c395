/*
 * Gives a screen typed, final references to the views of the
 * fragment_demographic_verify_email_info layout, so each view is found once instead of on every
 * use. Both inflate overloads end in bind, which resolves each required id beneath the root in a
 * fixed order and passes the results to the private constructor. The toolbar is an included layout
 * and is exposed as its own ToolbarBinding. When any id has no matching view, bind throws instead
 * of returning a partly filled object, so no view field of a returned instance is null.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;
import com.lornevan.fmhmobile.library.custom.FMHTextInputField;

public final class FragmentDemographicVerifyEmailInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatButton btnDone;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView changeContactInfoSecondHeader;

  @NonNull
  public final BlockingProgressBar progressBar;

  @NonNull
  public final TextView showCurrentInfo;

  @NonNull
  public final FMHTextInputField tifChangeVerifyContactInfo;

  @NonNull
  public final TextView tilVerifyContactInfoHeader;

  /**
   * Binding of the included toolbar layout, so its inner views are reached through this object's
   * fields.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView verifyContactInfoButton;

  @NonNull
  public final LinearLayout verifyContactInfoHeader;

  /**
   * Private so instances come only from bind, after every lookup has succeeded.
   */
  private FragmentDemographicVerifyEmailInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnBack, @NonNull AppCompatButton btnDone,
      @NonNull LinearLayout buttonLayout, @NonNull TextView changeContactInfoSecondHeader,
      @NonNull BlockingProgressBar progressBar, @NonNull TextView showCurrentInfo,
      @NonNull FMHTextInputField tifChangeVerifyContactInfo,
      @NonNull TextView tilVerifyContactInfoHeader, @NonNull ToolbarBinding toolbar,
      @NonNull TextView verifyContactInfoButton,
      @NonNull LinearLayout verifyContactInfoHeader) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDone = btnDone;
    this.buttonLayout = buttonLayout;
    this.changeContactInfoSecondHeader = changeContactInfoSecondHeader;
    this.progressBar = progressBar;
    this.showCurrentInfo = showCurrentInfo;
    this.tifChangeVerifyContactInfo = tifChangeVerifyContactInfo;
    this.tilVerifyContactInfoHeader = tilVerifyContactInfoHeader;
    this.toolbar = toolbar;
    this.verifyContactInfoButton = verifyContactInfoButton;
    this.verifyContactInfoHeader = verifyContactInfoHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDemographicVerifyEmailInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDemographicVerifyEmailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_demographic_verify_email_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDemographicVerifyEmailInfoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Each failed check breaks out of this labeled block with id still holding the id that failed,
    // while success returns from inside it.
    missingId: {
      id = R.id.btn_back;
      AppCompatButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_done;
      AppCompatButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.change_contact_info_second_header;
      TextView changeContactInfoSecondHeader = ViewBindings.findChildViewById(rootView, id);
      if (changeContactInfoSecondHeader == null) {
        break missingId;
      }

      id = R.id.progressBar;
      BlockingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.show_current_info;
      TextView showCurrentInfo = ViewBindings.findChildViewById(rootView, id);
      if (showCurrentInfo == null) {
        break missingId;
      }

      id = R.id.tif_change_verify_contact_info;
      FMHTextInputField tifChangeVerifyContactInfo = ViewBindings.findChildViewById(rootView, id);
      if (tifChangeVerifyContactInfo == null) {
        break missingId;
      }

      id = R.id.til_verify_contact_info_header;
      TextView tilVerifyContactInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (tilVerifyContactInfoHeader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar id marks an included layout's root, so the found view is wrapped in its own
      // binding before later lookups run.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.verify_contact_info_button;
      TextView verifyContactInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyContactInfoButton == null) {
        break missingId;
      }

      id = R.id.verify_contact_info_header;
      LinearLayout verifyContactInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (verifyContactInfoHeader == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout, such as a view from a
      // different layout.
      return new FragmentDemographicVerifyEmailInfoBinding((ConstraintLayout) rootView, btnBack,
          btnDone, buttonLayout, changeContactInfoSecondHeader, progressBar, showCurrentInfo,
          tifChangeVerifyContactInfo, tilVerifyContactInfoHeader, binding_toolbar,
          verifyContactInfoButton, verifyContactInfoHeader);
    }
    // Reached only by a break. If btn_back is found but btn_done is not, id is R.id.btn_done and
    // the message ends with the resource name id/btn_done; later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
