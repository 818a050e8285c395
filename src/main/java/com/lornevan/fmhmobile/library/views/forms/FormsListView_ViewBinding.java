/*
 * Assigns FormsListView's four annotated fields from a source view and clears them again on
 * unbind. Each lookup throws if the id is missing or the view has the wrong type, and names the
 * field in the message. unbind can run only once: a second call throws IllegalStateException
 * because the first call set target to null.
 */
package com.lornevan.fmhmobile.library.views.forms;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class FormsListView_ViewBinding implements Unbinder {
  private FormsListView target;

  @UiThread
  public FormsListView_ViewBinding(FormsListView target) {
    // This constructor searches for the ids inside the target view itself.
    this(target, target);
  }

  @UiThread
  public FormsListView_ViewBinding(FormsListView target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvDesktop = Utils.findRequiredViewAsType(source, R.id.rv_browseronly, "field 'rvDesktop'", ViewGroup.class);
    target.rvOutstanding = Utils.findRequiredViewAsType(source, R.id.rv_outstanding, "field 'rvOutstanding'", ViewGroup.class);
    target.viewLbl = Utils.findRequiredView(source, R.id.lbl_desktop, "field 'viewLbl'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FormsListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvDesktop = null;
    target.rvOutstanding = null;
    target.viewLbl = null;
  }
}
