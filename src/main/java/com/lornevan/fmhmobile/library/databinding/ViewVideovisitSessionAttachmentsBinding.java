/*
 * Binds the view_videovisit_session_attachments layout, whose LinearLayout root holds a PhotoView,
 * a ProgressBar and a RecyclerView. inflate creates the tree and hands it to bind. bind looks up
 * the three children by id in order and throws on the first one that is absent; otherwise it
 * builds the binding.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.lornevan.fmhmobile.library.R;

public final class ViewVideovisitSessionAttachmentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView vvMibevoAttachments;

  /**
   * Refers to the same object as the root, because bind assigns it by casting rootView rather than
   * by an id lookup.
   */
  @NonNull
  public final LinearLayout vvViewAttachments;

  private ViewVideovisitSessionAttachmentsBinding(@NonNull LinearLayout rootView,
      @NonNull PhotoView photoView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView vvMibevoAttachments, @NonNull LinearLayout vvViewAttachments) {
    this.rootView = rootView;
    this.photoView = photoView;
    this.progressBar = progressBar;
    this.vvMibevoAttachments = vvMibevoAttachments;
    this.vvViewAttachments = vvViewAttachments;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideovisitSessionAttachmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideovisitSessionAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the parent only supplies layout params, and attachment happens
    // below through addView. That call needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_videovisit_session_attachments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideovisitSessionAttachmentsBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id, which is then reported.
    int id;
    // Only these three lookups can fail; the root-level field cannot, since it comes from rootView
    // itself.
    missingId: {
      id = R.id.photoView;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.vv_mibevo_attachments;
      RecyclerView vvMibevoAttachments = ViewBindings.findChildViewById(rootView, id);
      if (vvMibevoAttachments == null) {
        break missingId;
      }

      // The root is not searched for its own id, so this cast takes the place of a lookup. A root
      // that is not a LinearLayout raises ClassCastException here.
      LinearLayout vvViewAttachments = (LinearLayout) rootView;

      return new ViewVideovisitSessionAttachmentsBinding((LinearLayout) rootView, photoView,
          progressBar, vvMibevoAttachments, vvViewAttachments);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
