/*
 * Wires an AttachmentsView's list and message text fields to the views with matching ids in its
 * layout, and clears them again. The constructors look up each view under the source view, which
 * is the target itself unless another view is given. unbind nulls the fields and works only once
 * per binding.
 */
package com.lornevan.fmhmobile.library.views.attachments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

/**
 * Binds the view's fields to the views in its layout.
 */
public class AttachmentsView_ViewBinding implements Unbinder {
  private AttachmentsView target;

  @UiThread
  public AttachmentsView_ViewBinding(AttachmentsView target) {
    this(target, target);
  }

  @UiThread
  public AttachmentsView_ViewBinding(AttachmentsView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvAttachmentMessage = Utils.findRequiredViewAsType(source, R.id.attachment_message, "field 'tvAttachmentMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttachmentsView target = this.target;
    // A second unbind finds the target already cleared and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvAttachmentMessage = null;
  }
}
