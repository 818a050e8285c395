/*
 * Gives typed access to the views of the create_password layout. These are two pairs of
 * TextInputLayout and TextInputEditText, plus four rows that each combine a LinearLayout, an
 * AppCompatImageView and a TextView with a matching name suffix, and one more text view. Both
 * inflate overloads create the layout and pass its root, which must be a ConstraintLayout, to
 * bind. bind looks up all seventeen child views in alphabetical order and constructs the binding
 * only when every one is found. The first missing view ends the search with a NullPointerException
 * that names its id.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;

public final class CreatePasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The edit text and its TextInputLayout are bound separately: ed_confirm_password and
   * til_confirm_password are distinct ids, and each is required.
   */
  @NonNull
  public final TextInputEditText edConfirmPassword;

  @NonNull
  public final TextInputEditText edNewPassword;

  /**
   * Each of the four image views shares its name suffix with one LinearLayout and one TextView,
   * for example ivLength, llLength and tvLength. bind requires all three of each set.
   */
  @NonNull
  public final AppCompatImageView ivContainChar;

  @NonNull
  public final AppCompatImageView ivContainNumber;

  @NonNull
  public final AppCompatImageView ivLength;

  @NonNull
  public final AppCompatImageView ivPasswordMatch;

  @NonNull
  public final LinearLayout llContainChar;

  @NonNull
  public final LinearLayout llContainNumber;

  @NonNull
  public final LinearLayout llLength;

  @NonNull
  public final LinearLayout llPasswordMatch;

  @NonNull
  public final TextInputLayout tilConfirmPassword;

  @NonNull
  public final TextInputLayout tilNewPassword;

  @NonNull
  public final TextView tvContainChar;

  @NonNull
  public final TextView tvContainNumber;

  @NonNull
  public final TextView tvEnterNewPassword;

  @NonNull
  public final TextView tvLength;

  @NonNull
  public final TextView tvPasswordMatch;

  /**
   * Convenience form with no parent, so the root's own XML layout params are not applied and
   * nothing is attached.
   */
  @NonNull
  public static CreatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can take layout params from it, and
    // the view is added only when attachToParent is true. That case needs a non-null parent, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.create_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind received, the same view that was passed to the
    // constructor.
    return rootView;
  }

  /**
   * Private, so instances come only from bind, which ensures each argument was found.
   */
  private CreatePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText edConfirmPassword, @NonNull TextInputEditText edNewPassword,
      @NonNull AppCompatImageView ivContainChar, @NonNull AppCompatImageView ivContainNumber,
      @NonNull AppCompatImageView ivLength, @NonNull AppCompatImageView ivPasswordMatch,
      @NonNull LinearLayout llContainChar, @NonNull LinearLayout llContainNumber,
      @NonNull LinearLayout llLength, @NonNull LinearLayout llPasswordMatch,
      @NonNull TextInputLayout tilConfirmPassword, @NonNull TextInputLayout tilNewPassword,
      @NonNull TextView tvContainChar, @NonNull TextView tvContainNumber,
      @NonNull TextView tvEnterNewPassword, @NonNull TextView tvLength,
      @NonNull TextView tvPasswordMatch) {
    this.rootView = rootView;
    this.edConfirmPassword = edConfirmPassword;
    this.edNewPassword = edNewPassword;
    this.ivContainChar = ivContainChar;
    this.ivContainNumber = ivContainNumber;
    this.ivLength = ivLength;
    this.ivPasswordMatch = ivPasswordMatch;
    this.llContainChar = llContainChar;
    this.llContainNumber = llContainNumber;
    this.llLength = llLength;
    this.llPasswordMatch = llPasswordMatch;
    this.tilConfirmPassword = tilConfirmPassword;
    this.tilNewPassword = tilNewPassword;
    this.tvContainChar = tvContainChar;
    this.tvContainNumber = tvContainNumber;
    this.tvEnterNewPassword = tvEnterNewPassword;
    this.tvLength = tvLength;
    this.tvPasswordMatch = tvPasswordMatch;
  }

  @NonNull
  public static CreatePasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named below.
    int id;
    // Every lookup sets id before searching, so breaking out leaves the failing id in place. The
    // order matters only for which id is reported when several views are missing.
    missingId: {
      id = R.id.ed_confirm_password;
      TextInputEditText edConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (edConfirmPassword == null) {
        break missingId;
      }

      id = R.id.ed_new_password;
      TextInputEditText edNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (edNewPassword == null) {
        break missingId;
      }

      id = R.id.iv_contain_char;
      AppCompatImageView ivContainChar = ViewBindings.findChildViewById(rootView, id);
      if (ivContainChar == null) {
        break missingId;
      }

      id = R.id.iv_contain_number;
      AppCompatImageView ivContainNumber = ViewBindings.findChildViewById(rootView, id);
      if (ivContainNumber == null) {
        break missingId;
      }

      id = R.id.iv_length;
      AppCompatImageView ivLength = ViewBindings.findChildViewById(rootView, id);
      if (ivLength == null) {
        break missingId;
      }

      id = R.id.iv_password_match;
      AppCompatImageView ivPasswordMatch = ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordMatch == null) {
        break missingId;
      }

      // The row containers are looked up after all four images, so a missing image is reported
      // before any missing container.
      id = R.id.ll_contain_char;
      LinearLayout llContainChar = ViewBindings.findChildViewById(rootView, id);
      if (llContainChar == null) {
        break missingId;
      }

      id = R.id.ll_contain_number;
      LinearLayout llContainNumber = ViewBindings.findChildViewById(rootView, id);
      if (llContainNumber == null) {
        break missingId;
      }

      id = R.id.ll_length;
      LinearLayout llLength = ViewBindings.findChildViewById(rootView, id);
      if (llLength == null) {
        break missingId;
      }

      id = R.id.ll_password_match;
      LinearLayout llPasswordMatch = ViewBindings.findChildViewById(rootView, id);
      if (llPasswordMatch == null) {
        break missingId;
      }

      // If both edit texts are found but til_confirm_password is absent, the block breaks here.
      // The error then names til_confirm_password, even if later views such as tv_length are
      // missing too.
      id = R.id.til_confirm_password;
      TextInputLayout tilConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilConfirmPassword == null) {
        break missingId;
      }

      id = R.id.til_new_password;
      TextInputLayout tilNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilNewPassword == null) {
        break missingId;
      }

      id = R.id.tv_contain_char;
      TextView tvContainChar = ViewBindings.findChildViewById(rootView, id);
      if (tvContainChar == null) {
        break missingId;
      }

      id = R.id.tv_contain_number;
      TextView tvContainNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvContainNumber == null) {
        break missingId;
      }

      id = R.id.tv_enter_new_password;
      TextView tvEnterNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvEnterNewPassword == null) {
        break missingId;
      }

      id = R.id.tv_length;
      TextView tvLength = ViewBindings.findChildViewById(rootView, id);
      if (tvLength == null) {
        break missingId;
      }

      id = R.id.tv_password_match;
      TextView tvPasswordMatch = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordMatch == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all seventeen lookups succeed; a root of
      // another type then throws ClassCastException instead of returning.
      return new CreatePasswordBinding((ConstraintLayout) rootView, edConfirmPassword, edNewPassword,
          ivContainChar, ivContainNumber, ivLength, ivPasswordMatch, llContainChar, llContainNumber,
          llLength, llPasswordMatch, tilConfirmPassword, tilNewPassword, tvContainChar,
          tvContainNumber, tvEnterNewPassword, tvLength, tvPasswordMatch);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
