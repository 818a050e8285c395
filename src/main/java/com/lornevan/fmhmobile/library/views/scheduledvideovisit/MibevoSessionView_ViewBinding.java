/*
 * Binds viewSelf and overlayText of a MibevoSessionView to its layout and clears them again. The
 * one-argument constructor searches the view's own children as the source. unbind nulls both
 * fields and throws if it is called a second time.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit;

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
  public MibevoSessionView_ViewBinding(MibevoSessionView target, View source) {
    this.target = target;

    target.viewSelf = Utils.findRequiredViewAsType(source, R.id.viewSelf, "field 'viewSelf'", FrameLayout.class);
    target.overlayText = Utils.findRequiredViewAsType(source, R.id.overlayText, "field 'overlayText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MibevoSessionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, viewSelf is null, which startVideoSession and onConfigurationChanged check
    // before using it.
    target.viewSelf = null;
    target.overlayText = null;
  }
}
