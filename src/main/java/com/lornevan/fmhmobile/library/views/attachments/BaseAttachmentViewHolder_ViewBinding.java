/*
 * ButterKnife binding for BaseAttachmentViewHolder: the constructor fills each annotated field
 * from the item view, and unbind clears them again.
 */
package com.lornevan.fmhmobile.library.views.attachments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class BaseAttachmentViewHolder_ViewBinding implements Unbinder {
  private BaseAttachmentViewHolder target;

  @UiThread
  public BaseAttachmentViewHolder_ViewBinding(BaseAttachmentViewHolder target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.btnDiscard = Utils.findRequiredView(source, R.id.btn_discard, "field 'btnDiscard'");
    target.tvFilename = Utils.findRequiredViewAsType(source, R.id.tv_filename, "field 'tvFilename'", TextView.class);
    target.ivAttachment = Utils.findRequiredViewAsType(source, R.id.iv_attachment, "field 'ivAttachment'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseAttachmentViewHolder target = this.target;
    // Clearing twice is an error; target is nulled before the fields, so any later call hits this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.btnDiscard = null;
    target.tvFilename = null;
    target.ivAttachment = null;
  }
}
