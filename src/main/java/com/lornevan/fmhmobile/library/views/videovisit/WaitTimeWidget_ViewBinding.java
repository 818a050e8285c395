/*
 * Assigns the two required TextViews of a WaitTimeWidget from a root view and nulls them on
 * unbind. Lookups throw if an id is missing or is not a TextView.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class WaitTimeWidget_ViewBinding implements Unbinder {
  private WaitTimeWidget target;

  @UiThread
  public WaitTimeWidget_ViewBinding(WaitTimeWidget target) {
    // Uses the widget itself as the search root, so only its own inflated children are searched.
    this(target, target);
  }

  @UiThread
  public WaitTimeWidget_ViewBinding(WaitTimeWidget target, View source) {
    this.target = target;

    target.tvWait = Utils.findRequiredViewAsType(source, R.id.tv_wait, "field 'tvWait'", TextView.class);
    target.tvOrg = Utils.findRequiredViewAsType(source, R.id.tv_org, "field 'tvOrg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitTimeWidget target = this.target;
    // A repeated unbind throws. The target reference is dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWait = null;
    target.tvOrg = null;
  }
}
