/*
 * Sets TelephoneView's three widget fields to the views found by id in a source view, and clears
 * them again on unbind. A missing id or a view of the wrong type throws at lookup time.
 */
package com.lornevan.fmhmobile.library.custom.telephone;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.EditTextWithChangeListener;
import com.lornevan.fmhmobile.library.custom.OpenNotificationSpinner;

public class TelephoneView_ViewBinding implements Unbinder {
  private TelephoneView target;

  @UiThread
  public TelephoneView_ViewBinding(TelephoneView target) {
    // The one-argument form searches the target itself, which suits a view that inflates its own
    // layout and then calls ButterKnife.bind(this), as TelephoneView.init does.
    this(target, target);
  }

  @UiThread
  public TelephoneView_ViewBinding(TelephoneView target, View source) {
    this.target = target;

    target.ti_phone = Utils.findRequiredViewAsType(source, R.id.ti_phone, "field 'ti_phone'", TextInputLayout.class);
    target.ed_phone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'ed_phone'", EditTextWithChangeListener.class);
    // The layout id spinner_phone fills the field named spinner_code; the quoted description names
    // the field in lookup error messages.
    target.spinner_code = Utils.findRequiredViewAsType(source, R.id.spinner_phone, "field 'spinner_code'", OpenNotificationSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TelephoneView target = this.target;
    // A second unbind throws, because the first call has already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ti_phone = null;
    target.ed_phone = null;
    target.spinner_code = null;
  }
}
