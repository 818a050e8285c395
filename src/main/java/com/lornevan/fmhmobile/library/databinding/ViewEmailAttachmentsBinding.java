/*
 * Binds the email attachments layout, whose LinearLayout root contains a toolbar, a PhotoView, a
 * progress bar and a RecyclerView. The inflate methods create the tree from
 * R.layout.view_email_attachments and pass its root to bind. bind finds each child by id, wraps
 * the toolbar in a ToolbarBinding and fills the private constructor. Lookups stop at the first
 * absent view, and bind then throws rather than return an incomplete binding.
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

public final class ViewEmailAttachmentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final RecyclerView vvMibevoAttachments;

  /**
   * Refers to the same object as rootView; bind assigns both from the root.
   */
  @NonNull
  public final LinearLayout vvViewAttachments;

  private ViewEmailAttachmentsBinding(@NonNull LinearLayout rootView,
      @NonNull PhotoView photoView, @NonNull ProgressBar progressBar,
      @NonNull ToolbarBinding toolbar, @NonNull RecyclerView vvMibevoAttachments,
      @NonNull LinearLayout vvViewAttachments) {
    this.rootView = rootView;
    this.photoView = photoView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.vvMibevoAttachments = vvMibevoAttachments;
    this.vvViewAttachments = vvViewAttachments;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmailAttachmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to parent only when attachToParent is true. A
   * true flag with a null parent throws NullPointerException from addView.
   */
  @NonNull
  public static ViewEmailAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_email_attachments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, since it is cast twice below; any other root type throws
   * ClassCastException before a binding is built.
   */
  @NonNull
  public static ViewEmailAttachmentsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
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

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.vv_mibevo_attachments;
      RecyclerView vvMibevoAttachments = ViewBindings.findChildViewById(rootView, id);
      if (vvMibevoAttachments == null) {
        break missingId;
      }

      // The root view itself stands for vv_view_attachments, so no child lookup is made and this
      // view can never be the one reported missing.
      LinearLayout vvViewAttachments = (LinearLayout) rootView;

      return new ViewEmailAttachmentsBinding((LinearLayout) rootView, photoView, progressBar,
          binding_toolbar, vvMibevoAttachments, vvViewAttachments);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
