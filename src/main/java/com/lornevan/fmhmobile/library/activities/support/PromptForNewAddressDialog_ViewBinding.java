/*
 * Wires the cbCrash view inside a given source view so that it calls onCrash on the target through
 * a debouncing click listener, and undoes that wiring in unbind.
 */
package com.lornevan.fmhmobile.library.activities.support;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class PromptForNewAddressDialog_ViewBinding implements Unbinder {
  private PromptForNewAddressDialog target;

  private View cbCrashView;

  @UiThread
  public PromptForNewAddressDialog_ViewBinding(PromptForNewAddressDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cbCrash, "method 'onCrash'");
    cbCrashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCrash();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because target is cleared on the first. The listener is removed so
    // that the view no longer holds the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cbCrashView.setOnClickListener(null);
    cbCrashView = null;
  }
}
