/*
 * Connects a TelehealthTermsOfServiceView to its inflated children. The constructor finds each
 * required child by id, stores it in the view's fields, and wires the Decline and Accept buttons
 * to onDecline and onAccept. unbind reverses all of this and may run only once per binding.
 */
package com.lornevan.fmhmobile.library.custom;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class TelehealthTermsOfServiceView_ViewBinding implements Unbinder {
  private TelehealthTermsOfServiceView target;

  /**
   * Keeps the decline button so unbind can remove its click listener; view2131296474 does the same
   * for the accept button.
   */
  private View view2131296505;

  private View view2131296474;

  @UiThread
  public TelehealthTermsOfServiceView_ViewBinding(TelehealthTermsOfServiceView target) {
    // The view itself is the root to search, so target also serves as the source.
    this(target, target);
  }

  @UiThread
  public TelehealthTermsOfServiceView_ViewBinding(final TelehealthTermsOfServiceView target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails at once, naming the quoted field, when the layout lacks the id or the view
    // has another type.
    target.tvPreamble = Utils.findRequiredViewAsType(source, R.id.tv_preamble, "field 'tvPreamble'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTosTitle = Utils.findRequiredViewAsType(source, R.id.tv_tos_org_name, "field 'tvTosTitle'", TextView.class);
    target.tvTos = Utils.findRequiredViewAsType(source, R.id.tv_tos, "field 'tvTos'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_decline, "field 'btnDecline' and method 'onDecline'");
    target.btnDecline = Utils.castView(view, R.id.btn_decline, "field 'btnDecline'", Button.class);
    view2131296505 = view;
    // The debouncing listener filters rapid repeat clicks, so one tap reaches onDecline once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDecline();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_accept, "field 'btnAccept' and method 'onAccept'");
    target.btnAccept = Utils.castView(view, R.id.btn_accept, "field 'btnAccept'", Button.class);
    view2131296474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccept();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TelehealthTermsOfServiceView target = this.target;
    // A second unbind throws because the first one cleared target; the view's onDetachedFromWindow
    // nulls its Unbinder after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPreamble = null;
    target.toolbar = null;
    target.tvTosTitle = null;
    target.tvTos = null;
    target.btnDecline = null;
    target.btnAccept = null;

    // Removing the listeners means the buttons no longer hold a reference to the view.
    view2131296505.setOnClickListener(null);
    view2131296505 = null;
    view2131296474.setOnClickListener(null);
    view2131296474 = null;
  }
}
