/*
 * Binds the view_single_attachment_vv layout, giving typed access to a discard button, attachment
 * image, progress bar and filename text under a FrameLayout root. Both inflate overloads end in
 * bind, which checks the children in a fixed order and passes them to the private constructor, so
 * every field of a built instance is non-null. The first child not found aborts with a
 * NullPointerException carrying its resource name.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewSingleAttachmentVvBinding implements ViewBinding {
  /**
   * Root FrameLayout returned by getRoot; cardView refers to this same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnDiscard;

  /**
   * Taken from the root view itself in bind, not from a child lookup, so it equals getRoot().
   */
  @NonNull
  public final FrameLayout cardView;

  @NonNull
  public final ImageView ivAttachment;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvFilename;

  private ViewSingleAttachmentVvBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnDiscard, @NonNull FrameLayout cardView,
      @NonNull ImageView ivAttachment, @NonNull ProgressBar progressBar,
      @NonNull TextView tvFilename) {
    this.rootView = rootView;
    this.btnDiscard = btnDiscard;
    this.cardView = cardView;
    this.ivAttachment = ivAttachment;
    this.progressBar = progressBar;
    this.tvFilename = tvFilename;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSingleAttachmentVvBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and stays detached until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSingleAttachmentVvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the returned view is the layout root; the parent, when given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.view_single_attachment_vv, parent, false);
    // True requires a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSingleAttachmentVvBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.btn_discard;
      ImageView btnDiscard = ViewBindings.findChildViewById(rootView, id);
      if (btnDiscard == null) {
        break missingId;
      }

      // Casting fails with ClassCastException unless the layout root is a FrameLayout; btn_discard
      // is checked before this point.
      FrameLayout cardView = (FrameLayout) rootView;

      id = R.id.iv_attachment;
      ImageView ivAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachment == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_filename;
      TextView tvFilename = ViewBindings.findChildViewById(rootView, id);
      if (tvFilename == null) {
        break missingId;
      }

      return new ViewSingleAttachmentVvBinding((FrameLayout) rootView, btnDiscard, cardView,
          ivAttachment, progressBar, tvFilename);
    }
    // Example: with tv_filename missing, the last assignment left id at R.id.tv_filename, so the
    // message names ...:id/tv_filename.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
