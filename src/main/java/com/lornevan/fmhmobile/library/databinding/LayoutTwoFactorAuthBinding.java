/*
 * Binds the two-factor authentication screen layout to typed references, so callers can reach each
 * child view without further lookups. The two inflate overloads both end in bind, or a caller can
 * pass an already inflated root straight to bind. bind looks up every required child by id in a
 * fixed order and stops at the first one that is absent, throwing with that id's resource name.
 * Only when every lookup succeeds does it call the private constructor, which stores the
 * references in final fields. The toolbar slot holds a nested ToolbarBinding built from the child
 * found under R.id.toolbar, not a plain view.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.EditTextWithChangeListener;
import com.lornevan.fmhmobile.library.custom.FMHMaterialDropDown;

/**
 * All references are final and set once, so a binding stays tied to the view tree it was built
 * from; binding another root needs another call to bind.
 */
public final class LayoutTwoFactorAuthBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is assigned only from a lookup in bind that passed its null check, so
   * on any instance that bind returns they are non-null, as the annotations state.
   */
  @NonNull
  public final LinearLayoutCompat appLayout;

  @NonNull
  public final ConstraintLayout appVerifyLayout;

  @NonNull
  public final ConstraintLayout authSelectionLayout;

  @NonNull
  public final AppCompatButton btnAppSave;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final TextView btnChangeEmail;

  @NonNull
  public final TextView btnChangePhone;

  @NonNull
  public final TextView btnCopyKey;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final TextView currentEmail;

  @NonNull
  public final TextView currentPhone;

  @NonNull
  public final EditTextWithChangeListener edVerificationCode;

  @NonNull
  public final LinearLayoutCompat emailLayout;

  @NonNull
  public final RelativeLayout layoutRecieveCode;

  @NonNull
  public final TextView lblCurrentPhone;

  @NonNull
  public final TextView noCurrentEmail;

  @NonNull
  public final LinearLayoutCompat phoneLayout;

  @NonNull
  public final TextInputLayout tilVerificationCode;

  /**
   * Not a view but the nested binding that ToolbarBinding.bind built from the child with id
   * toolbar; the toolbar's own views are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tv2faReasons;

  @NonNull
  public final TextView tvVerificationKey;

  @NonNull
  public final FMHMaterialDropDown twoFactorMethodDropdown;

  /**
   * Private, so bind is the only way to get an instance, and bind has already resolved and
   * null-checked each argument; the constructor just stores them.
   */
  private LayoutTwoFactorAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat appLayout, @NonNull ConstraintLayout appVerifyLayout,
      @NonNull ConstraintLayout authSelectionLayout, @NonNull AppCompatButton btnAppSave,
      @NonNull AppCompatButton btnBack, @NonNull TextView btnChangeEmail,
      @NonNull TextView btnChangePhone, @NonNull TextView btnCopyKey,
      @NonNull AppCompatButton btnSave, @NonNull NestedScrollView content,
      @NonNull TextView currentEmail, @NonNull TextView currentPhone,
      @NonNull EditTextWithChangeListener edVerificationCode,
      @NonNull LinearLayoutCompat emailLayout, @NonNull RelativeLayout layoutRecieveCode,
      @NonNull TextView lblCurrentPhone, @NonNull TextView noCurrentEmail,
      @NonNull LinearLayoutCompat phoneLayout, @NonNull TextInputLayout tilVerificationCode,
      @NonNull ToolbarBinding toolbar, @NonNull TextView tv2faReasons,
      @NonNull TextView tvVerificationKey, @NonNull FMHMaterialDropDown twoFactorMethodDropdown) {
    this.rootView = rootView;
    this.appLayout = appLayout;
    this.appVerifyLayout = appVerifyLayout;
    this.authSelectionLayout = authSelectionLayout;
    this.btnAppSave = btnAppSave;
    this.btnBack = btnBack;
    this.btnChangeEmail = btnChangeEmail;
    this.btnChangePhone = btnChangePhone;
    this.btnCopyKey = btnCopyKey;
    this.btnSave = btnSave;
    this.content = content;
    this.currentEmail = currentEmail;
    this.currentPhone = currentPhone;
    this.edVerificationCode = edVerificationCode;
    this.emailLayout = emailLayout;
    this.layoutRecieveCode = layoutRecieveCode;
    this.lblCurrentPhone = lblCurrentPhone;
    this.noCurrentEmail = noCurrentEmail;
    this.phoneLayout = phoneLayout;
    this.tilVerificationCode = tilVerificationCode;
    this.toolbar = toolbar;
    this.tv2faReasons = tv2faReasons;
    this.tvVerificationKey = tvVerificationKey;
    this.twoFactorMethodDropdown = twoFactorMethodDropdown;
  }

  /**
   * Returns the stored root typed as ConstraintLayout, the same object that was passed to bind, as
   * the ViewBinding contract requires.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach. With no parent, the inflater does not
   * turn the root's layout attributes into layout params, so use the three-argument form when the
   * root will go into a known container.
   */
  @NonNull
  public static LayoutTwoFactorAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTwoFactorAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so it returns the layout root itself rather than the
    // parent; bind needs that root, and attaching is done by hand below when asked.
    View root = inflater.inflate(R.layout.layout_two_factor_auth, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child by id in declaration order and builds the binding, or throws
   * NullPointerException naming the first id not found. It inflates nothing, so rootView must
   * already hold the full layout_two_factor_auth tree.
   */
  @NonNull
  public static LayoutTwoFactorAuthBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup. When findChildViewById returns null, the break leaves
    // id holding exactly the id that failed, and later ids are never checked.
    missingId: {
      id = R.id.app_layout;
      LinearLayoutCompat appLayout = ViewBindings.findChildViewById(rootView, id);
      if (appLayout == null) {
        break missingId;
      }

      id = R.id.app_verify_layout;
      ConstraintLayout appVerifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (appVerifyLayout == null) {
        break missingId;
      }

      id = R.id.auth_selection_layout;
      ConstraintLayout authSelectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (authSelectionLayout == null) {
        break missingId;
      }

      id = R.id.btn_app_save;
      AppCompatButton btnAppSave = ViewBindings.findChildViewById(rootView, id);
      if (btnAppSave == null) {
        break missingId;
      }

      id = R.id.btn_back;
      AppCompatButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_change_email;
      TextView btnChangeEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeEmail == null) {
        break missingId;
      }

      id = R.id.btn_change_phone;
      TextView btnChangePhone = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePhone == null) {
        break missingId;
      }

      id = R.id.btn_copy_key;
      TextView btnCopyKey = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyKey == null) {
        break missingId;
      }

      id = R.id.btn_save;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.content;
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.current_email;
      TextView currentEmail = ViewBindings.findChildViewById(rootView, id);
      if (currentEmail == null) {
        break missingId;
      }

      id = R.id.current_phone;
      TextView currentPhone = ViewBindings.findChildViewById(rootView, id);
      if (currentPhone == null) {
        break missingId;
      }

      id = R.id.ed_verification_code;
      EditTextWithChangeListener edVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (edVerificationCode == null) {
        break missingId;
      }

      id = R.id.email_layout;
      LinearLayoutCompat emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.layout_recieve_code;
      RelativeLayout layoutRecieveCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecieveCode == null) {
        break missingId;
      }

      id = R.id.lbl_current_phone;
      TextView lblCurrentPhone = ViewBindings.findChildViewById(rootView, id);
      if (lblCurrentPhone == null) {
        break missingId;
      }

      id = R.id.no_current_email;
      TextView noCurrentEmail = ViewBindings.findChildViewById(rootView, id);
      if (noCurrentEmail == null) {
        break missingId;
      }

      id = R.id.phone_layout;
      LinearLayoutCompat phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.til_verification_code;
      TextInputLayout tilVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (tilVerificationCode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because it only serves as the root for the nested binding below.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only once the toolbar child is found, so ToolbarBinding.bind always receives a
      // non-null view.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_2fa_reasons;
      TextView tv2faReasons = ViewBindings.findChildViewById(rootView, id);
      if (tv2faReasons == null) {
        break missingId;
      }

      id = R.id.tv_verification_key;
      TextView tvVerificationKey = ViewBindings.findChildViewById(rootView, id);
      if (tvVerificationKey == null) {
        break missingId;
      }

      id = R.id.two_factor_method_dropdown;
      FMHMaterialDropDown twoFactorMethodDropdown = ViewBindings.findChildViewById(rootView, id);
      if (twoFactorMethodDropdown == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast of rootView happens here, after the
      // lookups, so a missing id is reported before a root of the wrong type would raise
      // ClassCastException.
      return new LayoutTwoFactorAuthBinding((ConstraintLayout) rootView, appLayout, appVerifyLayout,
          authSelectionLayout, btnAppSave, btnBack, btnChangeEmail, btnChangePhone, btnCopyKey,
          btnSave, content, currentEmail, currentPhone, edVerificationCode, emailLayout,
          layoutRecieveCode, lblCurrentPhone, noCurrentEmail, phoneLayout, tilVerificationCode,
          binding_toolbar, tv2faReasons, tvVerificationKey, twoFactorMethodDropdown);
    }
    // Reached only through a break, because the success path returns inside the block;
    // getResourceName turns the numeric id into a name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if every lookup up to btn_app_save succeeds but btn_back is absent, id still
    // holds R.id.btn_back and the message ends with that view's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
