/*
 * Fills the fragment's progress bar and health tools list fields from its root view, and sets them
 * back to null on unbind.
 */
package com.lornevan.fmhmobile.library.views.appcenter;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public final class HealthToolsFragment_ViewBinding implements Unbinder {
  private HealthToolsFragment target;

  @UiThread
  public HealthToolsFragment_ViewBinding(HealthToolsFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.htListView, "field 'listView'", HealthToolsListView.class);
  }

  @Override
  public void unbind() {
    HealthToolsFragment target = this.target;
    // The first unbind drops the target, so a second call throws here and does not clear the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.listView = null;
  }
}
