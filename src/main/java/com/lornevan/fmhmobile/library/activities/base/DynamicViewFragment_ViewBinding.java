/*
 * Binds DynamicViewFragment's container and progress bar from the inflated root view passed to
 * ButterKnife.bind in onFMHCreateView, and clears them on unbind.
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

public class DynamicViewFragment_ViewBinding implements Unbinder {
  private DynamicViewFragment target;

  @UiThread
  public DynamicViewFragment_ViewBinding(DynamicViewFragment target, View source) {
    this.target = target;

    // Both ids must exist in the given view tree with these types, or binding throws with the
    // field name in its message.
    target.layout = Utils.findRequiredViewAsType(source, R.id.container, "field 'layout'", FrameLayout.class);
    target.localProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'localProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicViewFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.localProgressBar = null;
  }
}
