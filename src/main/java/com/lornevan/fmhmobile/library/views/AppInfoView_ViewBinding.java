/*
 * Finds the three views behind AppInfoView's annotated fields in a source view and assigns them to
 * the target, and clears those fields again on unbind. The one-argument constructor uses the
 * target as its own source view.
 */
package com.lornevan.fmhmobile.library.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class AppInfoView_ViewBinding implements Unbinder {
  private AppInfoView target;

  @UiThread
  public AppInfoView_ViewBinding(AppInfoView target) {
    this(target, target);
  }

  @UiThread
  public AppInfoView_ViewBinding(AppInfoView target, View source) {
    this.target = target;

    // A required lookup throws when the id is not found, naming the field in its message.
    target.tvHeadline = Utils.findRequiredView(source, R.id.banner, "field 'tvHeadline'");
    target.tvBuildNo = Utils.findRequiredViewAsType(source, R.id.tv_buildno, "field 'tvBuildNo'", TextView.class);
    target.tvCopyright = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'tvCopyright'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppInfoView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadline = null;
    target.tvBuildNo = null;
    target.tvCopyright = null;
  }
}
