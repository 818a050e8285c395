/*
 * On construction, finds the required header TextView in source and stores it in the target's
 * tvHeader. unbind nulls that field and the target, and throws IllegalStateException if it is
 * called a second time.
 */
package com.lornevan.fmhmobile.library.views.support;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class SupportFragmentList_ViewBinding implements Unbinder {
  private SupportFragmentList target;

  @UiThread
  public SupportFragmentList_ViewBinding(SupportFragmentList target, View source) {
    this.target = target;

    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'tvHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupportFragmentList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeader = null;
  }
}
