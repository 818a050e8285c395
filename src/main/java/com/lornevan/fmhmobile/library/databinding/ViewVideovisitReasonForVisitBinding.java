/*
 * Binds a RelativeLayout-rooted layout to final fields for a HintSpinner, a TextInputEditText with
 * a TextInputLayout, an attachment header, layout, RecyclerView and button, a submit button, a
 * ProgressBar, a focus EditText, a main LinearLayout and the root itself. inflate builds
 * R.layout.view_videovisit_reason_for_visit and passes the root to bind. bind looks up eleven
 * children in a fixed order and stops at the first absent one, throwing with its resource name.
 * Otherwise it builds the binding with the root as its twelfth view.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.HintSpinner;

public final class ViewVideovisitReasonForVisitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView attachmentHeader;

  @NonNull
  public final LinearLayout attachmentsLayout;

  @NonNull
  public final AppCompatButton btnAttachFiles;

  /**
   * Typed as TextInputEditText; a view with ed_comments but another class fails its assignment in
   * bind with ClassCastException.
   */
  @NonNull
  public final TextInputEditText edComments;

  @NonNull
  public final EditText focusView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvAttachments;

  @NonNull
  public final HintSpinner spinnerReasons;

  @NonNull
  public final AppCompatButton submit;

  @NonNull
  public final TextInputLayout tilComments;

  /**
   * Not a child: bind assigns the root here, so vvReason and getRoot() return the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout vvReason;

  /**
   * Takes thirteen non-null parameters; bind passes the same object for rootView and vvReason.
   */
  private ViewVideovisitReasonForVisitBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView attachmentHeader, @NonNull LinearLayout attachmentsLayout,
      @NonNull AppCompatButton btnAttachFiles, @NonNull TextInputEditText edComments,
      @NonNull EditText focusView, @NonNull LinearLayout mainLayout,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvAttachments,
      @NonNull HintSpinner spinnerReasons, @NonNull AppCompatButton submit,
      @NonNull TextInputLayout tilComments, @NonNull RelativeLayout vvReason) {
    this.rootView = rootView;
    this.attachmentHeader = attachmentHeader;
    this.attachmentsLayout = attachmentsLayout;
    this.btnAttachFiles = btnAttachFiles;
    this.edComments = edComments;
    this.focusView = focusView;
    this.mainLayout = mainLayout;
    this.progressBar = progressBar;
    this.rvAttachments = rvAttachments;
    this.spinnerReasons = spinnerReasons;
    this.submit = submit;
    this.tilComments = tilComments;
    this.vvReason = vvReason;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideovisitReasonForVisitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideovisitReasonForVisitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so the returned root is this layout's own, which bind
    // needs. Adding it to the parent follows and requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_videovisit_reason_for_visit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideovisitReasonForVisitBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Lookups follow this order through til_comments. With both focus_view and submit absent,
      // the four earlier views are found, id stops at R.id.focus_view, and that is the name
      // reported.
      id = R.id.attachment_header;
      TextView attachmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (attachmentHeader == null) {
        break missingId;
      }

      id = R.id.attachments_layout;
      LinearLayout attachmentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsLayout == null) {
        break missingId;
      }

      id = R.id.btn_attachFiles;
      AppCompatButton btnAttachFiles = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachFiles == null) {
        break missingId;
      }

      id = R.id.ed_comments;
      TextInputEditText edComments = ViewBindings.findChildViewById(rootView, id);
      if (edComments == null) {
        break missingId;
      }

      id = R.id.focus_view;
      EditText focusView = ViewBindings.findChildViewById(rootView, id);
      if (focusView == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_attachments;
      RecyclerView rvAttachments = ViewBindings.findChildViewById(rootView, id);
      if (rvAttachments == null) {
        break missingId;
      }

      id = R.id.spinner_reasons;
      HintSpinner spinnerReasons = ViewBindings.findChildViewById(rootView, id);
      if (spinnerReasons == null) {
        break missingId;
      }

      id = R.id.submit;
      AppCompatButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.til_comments;
      TextInputLayout tilComments = ViewBindings.findChildViewById(rootView, id);
      if (tilComments == null) {
        break missingId;
      }

      // The root's own id is not looked up. This cast comes after all eleven child checks, so a
      // missing child is reported before a wrong root type.
      RelativeLayout vvReason = (RelativeLayout) rootView;

      return new ViewVideovisitReasonForVisitBinding((RelativeLayout) rootView, attachmentHeader,
          attachmentsLayout, btnAttachFiles, edComments, focusView, mainLayout, progressBar,
          rvAttachments, spinnerReasons, submit, tilComments, vvReason);
    }
    // Only child ids reach this message, never the root's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
