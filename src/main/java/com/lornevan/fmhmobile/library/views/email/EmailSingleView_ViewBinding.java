/*
 * Binds EmailSingleView's thread list and progress view from a source view, and clears them on
 * unbind. Unlike the compose binding it has no base binding to chain to. A second unbind throws
 * IllegalStateException.
 */
package com.lornevan.fmhmobile.library.views.email;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class EmailSingleView_ViewBinding implements Unbinder {
  private EmailSingleView target;

  @UiThread
  public EmailSingleView_ViewBinding(EmailSingleView target) {
    // The view itself is the source, so lookups search only its own children.
    this(target, target);
  }

  @UiThread
  public EmailSingleView_ViewBinding(EmailSingleView target, View source) {
    this.target = target;

    target.lv_EmailThread = Utils.findRequiredViewAsType(source, R.id.lv_emailThread, "field 'lv_EmailThread'", RecyclerView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailSingleView target = this.target;
    // Null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_EmailThread = null;
    target.progressBar = null;
  }
}
