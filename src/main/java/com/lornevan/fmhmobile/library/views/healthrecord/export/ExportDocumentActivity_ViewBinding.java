/*
 * Finds the export screen's toolbar and stores it in the activity's field. Unbind drops that
 * reference, and a second unbind throws.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.export;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

/**
 * Binds the export screen's toolbar.
 */
public class ExportDocumentActivity_ViewBinding implements Unbinder {
  private ExportDocumentActivity target;

  @UiThread
  public ExportDocumentActivity_ViewBinding(ExportDocumentActivity target) {
    // The window's decor view is searched, so the toolbar is found anywhere in the activity's view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExportDocumentActivity_ViewBinding(ExportDocumentActivity target, View source) {
    this.target = target;

    // Fails with an exception naming the field when the id is missing or the view is not a
    // Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExportDocumentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
