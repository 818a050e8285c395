/*
 * Wires BillingGroupViewFragment's four annotated views and its update-button click, and clears
 * them again. The constructor finds each required view by id, failing with the quoted field name
 * if one is missing, and forwards clicks through a debouncing listener to the fragment's onClick.
 */
package com.lornevan.fmhmobile.library.views.billing;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class BillingGroupViewFragment_ViewBinding implements Unbinder {
  private BillingGroupViewFragment target;

  private View btnUpdateNowView;

  @UiThread
  public BillingGroupViewFragment_ViewBinding(final BillingGroupViewFragment target, View view) {
    this.target = target;

    View view2;
    target.billingLayout = Utils.findRequiredView(view, R.id.billingLayout, "field 'billingLayout'");
    target.updateLayout = Utils.findRequiredView(view, R.id.updateLayout, "field 'updateLayout'");
    target.tvUpdateText = Utils.findRequiredViewAsType(view, R.id.tv_updateText, "field 'tvUpdateText'", TextView.class);
    view2 = Utils.findRequiredView(view, R.id.btn_updateNow, "field 'btnUpdateNow' and method 'onClick'");
    target.btnUpdateNow = Utils.castView(view2, R.id.btn_updateNow, "field 'btnUpdateNow'", Button.class);
    // Kept so unbind can detach the click listener after the fragment's own field is nulled.
    btnUpdateNowView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingGroupViewFragment target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.billingLayout = null;
    target.updateLayout = null;
    target.tvUpdateText = null;
    target.btnUpdateNow = null;

    btnUpdateNowView.setOnClickListener(null);
    btnUpdateNowView = null;
  }
}
