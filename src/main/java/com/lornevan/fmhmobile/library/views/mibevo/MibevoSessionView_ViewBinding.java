/*
 * Butter Knife binding for MibevoSessionView: the constructor finds two required child views by
 * resource id and assigns them to the target's fields. unbind nulls those fields and drops the
 * target reference.
 */
package com.lornevan.fmhmobile.library.views.mibevo;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class MibevoSessionView_ViewBinding implements Unbinder {
  private MibevoSessionView target;

  @UiThread
  public MibevoSessionView_ViewBinding(MibevoSessionView target) {
    this(target, target);
  }

  @UiThread
  public MibevoSessionView_ViewBinding(MibevoSessionView target, View view) {
    this.target = target;

    target.viewSelf = Utils.findRequiredViewAsType(view, R.id.viewSelf, "field 'viewSelf'", FrameLayout.class);
    target.overlayText = Utils.findRequiredViewAsType(view, R.id.overlayText, "field 'overlayText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MibevoSessionView target = this.target;
    // Because the target is cleared first, a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSelf = null;
    target.overlayText = null;
  }
}
