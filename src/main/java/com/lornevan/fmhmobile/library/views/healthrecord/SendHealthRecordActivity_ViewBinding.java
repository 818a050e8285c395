/*
 * Binds the blocking progress bar of a SendHealthRecordActivity by id from a source view, using
 * the window's decor view when none is given. It nulls the field on unbind.
 */
package com.lornevan.fmhmobile.library.views.healthrecord;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;

public class SendHealthRecordActivity_ViewBinding implements Unbinder {
  private SendHealthRecordActivity target;

  @UiThread
  public SendHealthRecordActivity_ViewBinding(SendHealthRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendHealthRecordActivity_ViewBinding(SendHealthRecordActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or the view is not a BlockingProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", BlockingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendHealthRecordActivity target = this.target;
    // A second unbind throws because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
