/*
 * Binds an AttachmentsView to a focus view, its comment field and layout, reason spinner, progress
 * bar, attachment header and attachment list. It also connects two buttons that have no fields of
 * their own: submit calls onSubmit and the attach-files button calls onAttachClicked. unbind nulls
 * the seven fields and removes both listeners, and throws if called again.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.textfield.TextInputLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.HintSpinner;

public class AttachmentsView_ViewBinding implements Unbinder {
  private AttachmentsView target;

  /**
   * These are the only references to the two buttons, and unbind needs them to remove the
   * listeners because the target keeps no field for either.
   */
  private View submitView;

  private View attachFilesView;

  @UiThread
  public AttachmentsView_ViewBinding(AttachmentsView target) {
    this(target, target);
  }

  @UiThread
  public AttachmentsView_ViewBinding(final AttachmentsView target, View source) {
    this.target = target;

    View view;
    // Typed as View, so no type check applies; each of the later lookups throws if the view it
    // finds is not of the stated type.
    target.focusView = Utils.findRequiredView(source, R.id.focus_view, "field 'focusView'");
    target.til_comments = Utils.findRequiredViewAsType(source, R.id.til_comments, "field 'til_comments'", TextInputLayout.class);
    target.ed_comments = Utils.findRequiredViewAsType(source, R.id.ed_comments, "field 'ed_comments'", EditText.class);
    target.spinner_reasons = Utils.findRequiredViewAsType(source, R.id.spinner_reasons, "field 'spinner_reasons'", HintSpinner.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvAttachment = Utils.findRequiredViewAsType(source, R.id.attachment_header, "field 'tvAttachment'", TextView.class);
    target.rvAttachments = Utils.findRequiredViewAsType(source, R.id.rv_attachments, "field 'rvAttachments'", RecyclerView.class);
    // The description names only the method because no field is bound for this id; it appears in
    // the error message if the id is missing.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is discarded because onSubmit and onAttachClicked take no arguments.
        target.onSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_attachFiles, "method 'onAttachClicked'");
    attachFilesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttachmentsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.focusView = null;
    target.til_comments = null;
    target.ed_comments = null;
    target.spinner_reasons = null;
    target.progressBar = null;
    target.tvAttachment = null;
    target.rvAttachments = null;

    submitView.setOnClickListener(null);
    submitView = null;
    attachFilesView.setOnClickListener(null);
    attachFilesView = null;
  }
}
