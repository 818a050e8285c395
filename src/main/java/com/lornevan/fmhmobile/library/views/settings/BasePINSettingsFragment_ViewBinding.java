/*
 * Butter Knife binding that looks up the fragment's views in an inflated layout and assigns them
 * to its fields. It also wires the three passcode buttons to the fragment's click methods, and
 * unbind undoes all of it. Create and remove both go to onClick, which switches on the view id,
 * while change calls startChangePIN.
 */
package com.lornevan.fmhmobile.library.views.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class BasePINSettingsFragment_ViewBinding implements Unbinder {
  private BasePINSettingsFragment target;

  /**
   * Kept so unbind can detach the click listeners after the fragment's fields are cleared.
   */
  private View createPasscodeView;

  private View removePasscodeView;

  private View changePasscodeView;

  @UiThread
  public BasePINSettingsFragment_ViewBinding(final BasePINSettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing, so a layout
    // without these views breaks at binding time rather than later.
    view = Utils.findRequiredView(source, R.id.tv_createpasscode, "field 'btnEnablePin' and method 'onClick'");
    target.btnEnablePin = view;
    createPasscodeView = view;
    // DebouncingOnClickListener drops a click that follows too closely on another, so a quick
    // double tap does not start two flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_removepasscode, "field 'btnRemovePasscode' and method 'onClick'");
    target.btnRemovePasscode = view;
    removePasscodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_changepasscode, "field 'btnChangePasscode' and method 'startChangePIN'");
    target.btnChangePasscode = view;
    changePasscodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.startChangePIN();
      }
    });
    // The typed lookup also checks the view's class, so sw_fingerprint must be a SwitchCompat and
    // the two text ids must be TextViews.
    target.swFingerprint = Utils.findRequiredViewAsType(source, R.id.sw_fingerprint, "field 'swFingerprint'", SwitchCompat.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.summary, "field 'tvSummary'", TextView.class);
    target.tvBiometricWarn = Utils.findRequiredViewAsType(source, R.id.tv_fingerprintwarn, "field 'tvBiometricWarn'", TextView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BasePINSettingsFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEnablePin = null;
    target.btnRemovePasscode = null;
    target.btnChangePasscode = null;
    target.swFingerprint = null;
    target.tvSummary = null;
    target.tvBiometricWarn = null;
    target.progressBar = null;

    // Removing the listeners stops the views from holding on to the fragment through them.
    createPasscodeView.setOnClickListener(null);
    createPasscodeView = null;
    removePasscodeView.setOnClickListener(null);
    removePasscodeView = null;
    changePasscodeView.setOnClickListener(null);
    changePasscodeView = null;
  }
}
