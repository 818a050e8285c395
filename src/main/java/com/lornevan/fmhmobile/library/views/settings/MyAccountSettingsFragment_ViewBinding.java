/*
 * Binds the five MyAccountSettingsFragment rows to its onClick through debouncing listeners and
 * keeps each view in a field. unbind, allowed once, detaches those listeners and clears the
 * fields.
 */
package com.lornevan.fmhmobile.library.views.settings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class MyAccountSettingsFragment_ViewBinding implements Unbinder {
  private MyAccountSettingsFragment target;

  private View view7f090649;

  private View view7f090702;

  private View view7f090789;

  private View view7f0905e5;

  private View view7f090647;

  /**
   * Each row is looked up in source, stored and given a listener that forwards the clicked view,
   * so the fragment's switch on the view id decides the action.
   */
  @UiThread
  public MyAccountSettingsFragment_ViewBinding(final MyAccountSettingsFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the inflated layout lacks the row. The quoted method name appears only in that
    // error.
    view = Utils.findRequiredView(source, R.id.tv_demographics, "method 'onClick'");
    view7f090649 = view;
    // The debouncing listener drops clicks that arrive while one is still being handled, so a
    // double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pharmacy, "method 'onClick'");
    view7f090702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_units, "method 'onClick'");
    view7f090789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_activity_log, "method 'onClick'");
    view7f0905e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_account, "method 'onClick'");
    view7f090647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the bound flag: once it is cleared, any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed before its field is nulled. Clicks on a view that outlives the
    // binding then no longer call the fragment.
    view7f090649.setOnClickListener(null);
    view7f090649 = null;
    view7f090702.setOnClickListener(null);
    view7f090702 = null;
    view7f090789.setOnClickListener(null);
    view7f090789 = null;
    view7f0905e5.setOnClickListener(null);
    view7f0905e5 = null;
    view7f090647.setOnClickListener(null);
    view7f090647 = null;
  }
}
