/*
 * Binds the view_demographic_verify layout to typed fields: ten children, with the toolbar child
 * wrapped in its own ToolbarBinding. inflate creates the tree and passes its root to bind. bind
 * looks up each required child by id in a fixed order. It either builds the instance or throws a
 * NullPointerException naming the first id it could not find. The root is kept as a plain View, so
 * bind accepts a root of any view type.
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

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;
import com.lornevan.fmhmobile.library.custom.FMHTextInputEditText;

public final class ViewDemographicVerifyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnDone;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final FMHTextInputEditText edVerifyCode;

  @NonNull
  public final BlockingProgressBar progressBar;

  /**
   * Holds the result of ToolbarBinding.bind on the toolbar child, not the child view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvNoCodeInfo;

  @NonNull
  public final TextView tvResendCode;

  @NonNull
  public final TextView tvVerificationLabel;

  @NonNull
  public final TextView tvVerifyMobileInfo;

  /**
   * Only bind calls this, after every lookup succeeded, so each field is non-null from
   * construction on.
   */
  private ViewDemographicVerifyBinding(@NonNull View rootView, @NonNull AppCompatButton btnCancel,
      @NonNull AppCompatButton btnDone, @NonNull LinearLayout buttonLayout,
      @NonNull FMHTextInputEditText edVerifyCode, @NonNull BlockingProgressBar progressBar,
      @NonNull ToolbarBinding toolbar, @NonNull TextView tvNoCodeInfo,
      @NonNull TextView tvResendCode, @NonNull TextView tvVerificationLabel,
      @NonNull TextView tvVerifyMobileInfo) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.buttonLayout = buttonLayout;
    this.edVerifyCode = edVerifyCode;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvNoCodeInfo = tvNoCodeInfo;
    this.tvResendCode = tvResendCode;
    this.tvVerificationLabel = tvVerificationLabel;
    this.tvVerifyMobileInfo = tvVerifyMobileInfo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDemographicVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach leave the root detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDemographicVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater call and addView below does it, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_demographic_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDemographicVerifyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // Lookups stop at the first null. For example, with btn_cancel, btn_done and buttonLayout
    // present but ed_verify_code absent, control breaks out with id equal to R.id.ed_verify_code.
    // tv_no_code_info and the later ids are then never checked.
    missingId: {
      id = R.id.btn_cancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_done;
      AppCompatButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.ed_verify_code;
      FMHTextInputEditText edVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (edVerifyCode == null) {
        break missingId;
      }

      id = R.id.progressBar;
      BlockingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The wrap happens only after the toolbar view was found, so ToolbarBinding.bind never
      // receives null.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_no_code_info;
      TextView tvNoCodeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvNoCodeInfo == null) {
        break missingId;
      }

      id = R.id.tv_resend_code;
      TextView tvResendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvResendCode == null) {
        break missingId;
      }

      id = R.id.tv_verification_label;
      TextView tvVerificationLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvVerificationLabel == null) {
        break missingId;
      }

      id = R.id.tv_verify_mobile_info;
      TextView tvVerifyMobileInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifyMobileInfo == null) {
        break missingId;
      }

      return new ViewDemographicVerifyBinding(rootView, btnCancel, btnDone, buttonLayout,
          edVerifyCode, progressBar, binding_toolbar, tvNoCodeInfo, tvResendCode,
          tvVerificationLabel, tvVerifyMobileInfo);
    }
    // Resolves the last id tried to its resource name, so the message shows which child was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
