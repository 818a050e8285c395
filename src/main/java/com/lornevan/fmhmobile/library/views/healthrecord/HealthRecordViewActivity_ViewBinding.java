/*
 * Binds three views of a HealthRecordViewActivity (the toolbar, the blocking progress bar and the
 * floating action button) to its fields by looking each one up by id in a source view. It clears
 * those fields again on unbind.
 */
package com.lornevan.fmhmobile.library.views.healthrecord;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;

public class HealthRecordViewActivity_ViewBinding implements Unbinder {
  private HealthRecordViewActivity target;

  @UiThread
  public HealthRecordViewActivity_ViewBinding(HealthRecordViewActivity target) {
    // With no source given, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthRecordViewActivity_ViewBinding(HealthRecordViewActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent or the view is not of the
    // given type, so binding fails at once instead of leaving a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", BlockingProgressBar.class);
    target.btnFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'btnFab'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthRecordViewActivity target = this.target;
    // The target is nulled below, so a second unbind always lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progressBar = null;
    target.btnFab = null;
  }
}
