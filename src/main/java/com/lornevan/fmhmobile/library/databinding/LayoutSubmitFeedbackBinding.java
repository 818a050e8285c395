/*
 * Binds the submit feedback screen, whose root is a ConstraintLayout. inflate builds the layout
 * and defers to bind. bind looks up fifteen children by id in the order the fields are declared,
 * wraps the toolbar view in a ToolbarBinding, and calls the private constructor only when every
 * lookup succeeds, so a binding never holds a null view. A missing child ends the lookups at once
 * with a NullPointerException naming its id. Each text entry comes as a pair: a TextInputEditText
 * under an ed_ id and a TextInputLayout under the matching til_ id.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;
import com.lornevan.fmhmobile.library.custom.FMHMaterialDropDown;

/**
 * Binds layout_submit_feedback: the contact fields, the area drop-down and the comment with its
 * character count.
 */
public final class LayoutSubmitFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  /**
   * A plain TextView kept apart from edComments; nothing in this binding links the count to the
   * field's text.
   */
  @NonNull
  public final TextView commentCharCount;

  @NonNull
  public final TextInputEditText edComments;

  @NonNull
  public final TextInputEditText edEmail;

  @NonNull
  public final TextInputEditText edFirstName;

  @NonNull
  public final TextInputEditText edLastName;

  @NonNull
  public final TextInputEditText edPhone;

  @NonNull
  public final BlockingProgressBar progressBar;

  /**
   * Declared as FMHMaterialDropDown, so a view of another class under spinner_area fails the cast
   * at lookup.
   */
  @NonNull
  public final FMHMaterialDropDown spinnerArea;

  @NonNull
  public final TextInputLayout tilComments;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilFirstName;

  @NonNull
  public final TextInputLayout tilLastName;

  @NonNull
  public final TextInputLayout tilPhone;

  /**
   * Nested binding; the Toolbar view itself is toolbar.toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private LayoutSubmitFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull TextView commentCharCount,
      @NonNull TextInputEditText edComments, @NonNull TextInputEditText edEmail,
      @NonNull TextInputEditText edFirstName, @NonNull TextInputEditText edLastName,
      @NonNull TextInputEditText edPhone, @NonNull BlockingProgressBar progressBar,
      @NonNull FMHMaterialDropDown spinnerArea, @NonNull TextInputLayout tilComments,
      @NonNull TextInputLayout tilEmail, @NonNull TextInputLayout tilFirstName,
      @NonNull TextInputLayout tilLastName, @NonNull TextInputLayout tilPhone,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.commentCharCount = commentCharCount;
    this.edComments = edComments;
    this.edEmail = edEmail;
    this.edFirstName = edFirstName;
    this.edLastName = edLastName;
    this.edPhone = edPhone;
    this.progressBar = progressBar;
    this.spinnerArea = spinnerArea;
    this.tilComments = tilComments;
    this.tilEmail = tilEmail;
    this.tilFirstName = tilFirstName;
    this.tilLastName = tilLastName;
    this.tilPhone = tilPhone;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSubmitFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSubmitFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater only borrows parent for layout params. Attaching
    // is done once below and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_submit_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSubmitFeedbackBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.btn_submit;
      // findChildViewById is generic, so assigning its result to AppCompatButton casts it. A view
      // of another class under this id throws ClassCastException, not the missing-id error; the
      // same holds for every lookup below.
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.comment_char_count;
      TextView commentCharCount = ViewBindings.findChildViewById(rootView, id);
      if (commentCharCount == null) {
        break missingId;
      }

      id = R.id.ed_comments;
      TextInputEditText edComments = ViewBindings.findChildViewById(rootView, id);
      if (edComments == null) {
        break missingId;
      }

      id = R.id.ed_email;
      TextInputEditText edEmail = ViewBindings.findChildViewById(rootView, id);
      if (edEmail == null) {
        break missingId;
      }

      id = R.id.ed_first_name;
      TextInputEditText edFirstName = ViewBindings.findChildViewById(rootView, id);
      if (edFirstName == null) {
        break missingId;
      }

      id = R.id.ed_last_name;
      TextInputEditText edLastName = ViewBindings.findChildViewById(rootView, id);
      if (edLastName == null) {
        break missingId;
      }

      id = R.id.ed_phone;
      TextInputEditText edPhone = ViewBindings.findChildViewById(rootView, id);
      if (edPhone == null) {
        break missingId;
      }

      // This id is progressBar, in camel case unlike the others, and the lookup must use that
      // exact name.
      id = R.id.progressBar;
      BlockingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.spinner_area;
      FMHMaterialDropDown spinnerArea = ViewBindings.findChildViewById(rootView, id);
      if (spinnerArea == null) {
        break missingId;
      }

      id = R.id.til_comments;
      TextInputLayout tilComments = ViewBindings.findChildViewById(rootView, id);
      if (tilComments == null) {
        break missingId;
      }

      id = R.id.til_email;
      TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.til_first_name;
      TextInputLayout tilFirstName = ViewBindings.findChildViewById(rootView, id);
      if (tilFirstName == null) {
        break missingId;
      }

      id = R.id.til_last_name;
      TextInputLayout tilLastName = ViewBindings.findChildViewById(rootView, id);
      if (tilLastName == null) {
        break missingId;
      }

      id = R.id.til_phone;
      TextInputLayout tilPhone = ViewBindings.findChildViewById(rootView, id);
      if (tilPhone == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Taken as a plain View and passed to ToolbarBinding.bind, which casts it to Toolbar.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Argument order must match the constructor's parameter list, and each field is final and
      // set once. The root cast throws ClassCastException if the layout root is not a
      // ConstraintLayout.
      return new LayoutSubmitFeedbackBinding((ConstraintLayout) rootView, btnSubmit,
          commentCharCount, edComments, edEmail, edFirstName, edLastName, edPhone, progressBar,
          spinnerArea, tilComments, tilEmail, tilFirstName, tilLastName, tilPhone, binding_toolbar);
    }
    // Example: with ed_phone absent, the six earlier lookups succeed, id holds R.id.ed_phone, and
    // the message ends with its package:id/ed_phone name. The remaining eight views are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
