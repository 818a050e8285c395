/*
 * Wires the submit button found in the fragment's view to the fragment's
 * onCreateSupportRequestClicked handler through a debouncing click listener. unbind later detaches
 * that listener and drops both references. The binding can be used once: after unbind has cleared
 * target, a second unbind throws.
 */
package com.lornevan.fmhmobile.library.views.support;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class CommonSupportTopicsFragment_ViewBinding implements Unbinder {
  private CommonSupportTopicsFragment target;

  private View view2131296380;

  @UiThread
  public CommonSupportTopicsFragment_ViewBinding(final CommonSupportTopicsFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onCreateSupportRequestClicked'");
    view2131296380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateSupportRequestClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target marks the binding as already released, so a repeated unbind fails before it
    // touches a released view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296380.setOnClickListener(null);
    view2131296380 = null;
  }
}
