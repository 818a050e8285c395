/*
 * Binds the view_scheduled_attachments layout, whose root is a ConstraintLayout, to typed
 * references for six children: an image view, a RecyclerView, a button and three text views. Both
 * inflate overloads end in bind, which finds each child by id and builds an instance only when all
 * six exist; otherwise it throws a NullPointerException naming the first missing id. Each field is
 * final and set once in the private constructor.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewScheduledAttachmentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView attachment;

  @NonNull
  public final RecyclerView rvAttachments;

  @NonNull
  public final AppCompatButton submit;

  @NonNull
  public final TextView tvAttachmentHeader;

  @NonNull
  public final TextView tvAttachmentQuestion;

  @NonNull
  public final TextView tvListLabel;

  private ViewScheduledAttachmentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView attachment, @NonNull RecyclerView rvAttachments,
      @NonNull AppCompatButton submit, @NonNull TextView tvAttachmentHeader,
      @NonNull TextView tvAttachmentQuestion, @NonNull TextView tvListLabel) {
    this.rootView = rootView;
    this.attachment = attachment;
    this.rvAttachments = rvAttachments;
    this.submit = submit;
    this.tvAttachmentHeader = tvAttachmentHeader;
    this.tvAttachmentQuestion = tvAttachmentQuestion;
    this.tvListLabel = tvListLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScheduledAttachmentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewScheduledAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the next step, so when attachToParent is true the parent must not be null.
    View root = inflater.inflate(R.layout.view_scheduled_attachments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewScheduledAttachmentsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out of this block leaves id set to the
    // view that was not found.
    missingId: {
      id = R.id.attachment;
      // Null means no view with this id is under rootView. Lookups run in a fixed order, so if
      // both submit and tv_list_label are absent, only submit is reported.
      AppCompatImageView attachment = ViewBindings.findChildViewById(rootView, id);
      if (attachment == null) {
        break missingId;
      }

      id = R.id.rv_attachments;
      RecyclerView rvAttachments = ViewBindings.findChildViewById(rootView, id);
      if (rvAttachments == null) {
        break missingId;
      }

      id = R.id.submit;
      AppCompatButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.tv_attachment_header;
      TextView tvAttachmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentHeader == null) {
        break missingId;
      }

      id = R.id.tv_attachment_question;
      TextView tvAttachmentQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentQuestion == null) {
        break missingId;
      }

      id = R.id.tv_list_label;
      TextView tvListLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvListLabel == null) {
        break missingId;
      }

      return new ViewScheduledAttachmentsBinding((ConstraintLayout) rootView, attachment,
          rvAttachments, submit, tvAttachmentHeader, tvAttachmentQuestion, tvListLabel);
    }
    // Reached only through a break. The resource name of the missing id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
