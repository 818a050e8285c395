/*
 * Wraps the view_single_attachment layout so callers reach its discard button, attachment image,
 * progress bar and filename text through typed final fields instead of repeated lookups. Both
 * inflate overloads funnel into bind, which resolves each required child by ID in a fixed order
 * and hands them to the private constructor, so a built instance never holds a null view. A
 * missing child stops binding with a NullPointerException naming the first ID not found.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewSingleAttachmentBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; kept private because cardView exposes the
   * same object publicly.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnDiscard;

  /**
   * Not a separate child: bind fills this from the root view itself, so cardView and getRoot() are
   * the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout cardView;

  @NonNull
  public final ImageView ivAttachment;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvFilename;

  private ViewSingleAttachmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnDiscard, @NonNull ConstraintLayout cardView,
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSingleAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is neither attached nor given layout params from a container, so the
    // caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSingleAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the call returns the layout root rather than the
    // parent; a non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.view_single_attachment, parent, false);
    // Passing true with a null parent fails here, because addView is called on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSingleAttachmentBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.btn_discard;
      ImageView btnDiscard = ViewBindings.findChildViewById(rootView, id);
      if (btnDiscard == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout; it runs only
      // after btn_discard is found, so a missing button is reported first.
      ConstraintLayout cardView = (ConstraintLayout) rootView;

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

      return new ViewSingleAttachmentBinding((ConstraintLayout) rootView, btnDiscard, cardView,
          ivAttachment, progressBar, tvFilename);
    }
    // Example: if iv_attachment is absent, id still holds R.id.iv_attachment at the break, so the
    // message ends in its package:type/entry name, such as ...:id/iv_attachment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
