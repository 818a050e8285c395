/*
 * Wraps the continue-with-password block as a binding. inflate builds the view tree and hands its
 * root to bind, and bind checks the button, the text field and its input layout in that order
 * before making the binding, throwing on the first one absent. The root must be a LinearLayout.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;

/**
 * Binds enter_password_to_continue, the password field and button included by the change-password
 * and change-username layouts.
 */
public final class EnterPasswordToContinueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnContinue;

  @NonNull
  public final TextInputEditText edPassword;

  @NonNull
  public final TextInputLayout tilPassword;

  private EnterPasswordToContinueBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnContinue, @NonNull TextInputEditText edPassword,
      @NonNull TextInputLayout tilPassword) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.edPassword = edPassword;
    this.tilPassword = tilPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterPasswordToContinueBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and attachToParent false, so the root comes back
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterPasswordToContinueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The optional addView below does the attaching, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.enter_password_to_continue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterPasswordToContinueBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.btn_continue;
      AppCompatButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.ed_password;
      TextInputEditText edPassword = ViewBindings.findChildViewById(rootView, id);
      if (edPassword == null) {
        break missingId;
      }

      // Looked up last, so if both ed_password and til_password are absent, the error names
      // ed_password.
      id = R.id.til_password;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException for a root of any other class, even
      // after all children were found.
      return new EnterPasswordToContinueBinding((LinearLayout) rootView, btnContinue, edPassword,
          tilPassword);
    }
    // getResourceName turns the int id back into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
