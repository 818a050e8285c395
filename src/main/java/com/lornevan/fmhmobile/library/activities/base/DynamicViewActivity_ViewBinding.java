/*
 * Binds DynamicViewActivity's container and progress bar fields by view id, and clears them again
 * on unbind.
 */
package com.lornevan.fmhmobile.library.activities.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class DynamicViewActivity_ViewBinding implements Unbinder {
  private DynamicViewActivity target;

  @UiThread
  public DynamicViewActivity_ViewBinding(DynamicViewActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicViewActivity_ViewBinding(DynamicViewActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist with the given type; the quoted text names the field in
    // the error thrown when it does not.
    target.layout = Utils.findRequiredViewAsType(source, R.id.container, "field 'layout'", FrameLayout.class);
    target.localProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'localProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicViewActivity target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.localProgressBar = null;
  }
}
