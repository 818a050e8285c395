/*
 * Connects the two DeviceSettingsFragment rows, tv_settings_pin and tvCommPref, to its onClick
 * through debouncing listeners. It keeps both views in fields so unbind can detach the listeners
 * and drop its references once.
 */
package com.lornevan.fmhmobile.library.views.settings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class DeviceSettingsFragment_ViewBinding implements Unbinder {
  private DeviceSettingsFragment target;

  private View view7f09074b;

  private View view7f0905d5;

  @UiThread
  public DeviceSettingsFragment_ViewBinding(final DeviceSettingsFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id. The quoted text only names the method in that error
    // message.
    view = Utils.findRequiredView(source, R.id.tv_settings_pin, "method 'onClick'");
    view7f09074b = view;
    // DebouncingOnClickListener ignores further clicks until the current one has finished
    // dispatching, so a double tap starts only one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCommPref, "method 'onClick'");
    view7f0905d5 = view;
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
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listener stops later clicks from reaching the fragment after unbinding.
    view7f09074b.setOnClickListener(null);
    view7f09074b = null;
    view7f0905d5.setOnClickListener(null);
    view7f0905d5 = null;
  }
}
