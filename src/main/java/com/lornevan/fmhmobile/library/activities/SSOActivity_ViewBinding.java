/*
 * Connects SSOActivity's loading view field to the viewLoading id in source, which defaults to the
 * activity's window decor view. unbind clears that field and throws if called a second time.
 */
package com.lornevan.fmhmobile.library.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.LoadingView;

public class SSOActivity_ViewBinding implements Unbinder {
  private SSOActivity target;

  @UiThread
  public SSOActivity_ViewBinding(SSOActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SSOActivity_ViewBinding(SSOActivity target, View source) {
    this.target = target;

    // Throws if viewLoading is missing or is not a LoadingView.
    target.mViewLoading = Utils.findRequiredViewAsType(source, R.id.viewLoading, "field 'mViewLoading'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SSOActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above.
    this.target = null;

    target.mViewLoading = null;
  }
}
