/*
 * Connects WaitingRoomViewAdapter to its layout with ButterKnife. The constructor looks up each
 * required view by id and stores it in the adapter's fields, then attaches a debouncing click
 * listener on the OK button that calls the adapter's onClick. unbind reverses this once: it clears
 * every field and detaches the listener, and a second call throws.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.rxrenewal.PreferredPharmacyView;

public class WaitingRoomViewAdapter_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  private WaitingRoomViewAdapter target;

  /**
   * Keeps the OK button so unbind can detach its click listener.
   */
  private View view7f090115;

  @UiThread
  public WaitingRoomViewAdapter_ViewBinding(final WaitingRoomViewAdapter target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type throws and names the field
    // in its message.
    target.tvTimeLabel = Utils.findRequiredViewAsType(source, R.id.tv_time_label, "field 'tvTimeLabel'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvWaitingRoomBody = Utils.findRequiredViewAsType(source, R.id.tv_waiting_room_body, "field 'tvWaitingRoomBody'", TextView.class);
    target.tvReasons = Utils.findRequiredViewAsType(source, R.id.tv_reasons, "field 'tvReasons'", TextView.class);
    target.tvAddtlInfoHeader = Utils.findRequiredViewAsType(source, R.id.tv_addtl_info_header, "field 'tvAddtlInfoHeader'", TextView.class);
    target.tvAddlInfo = Utils.findRequiredViewAsType(source, R.id.tv_addtl_info, "field 'tvAddlInfo'", TextView.class);
    target.tvTelePref = Utils.findRequiredViewAsType(source, R.id.tv_tele_pref, "field 'tvTelePref'", TextView.class);
    target.pharmacyView = Utils.findRequiredViewAsType(source, R.id.pharmv_pref, "field 'pharmacyView'", PreferredPharmacyView.class);
    // The receipt layout is kept as a plain View, so no type check is made.
    target.receiptLayout = Utils.findRequiredView(source, R.id.receipt_layout, "field 'receiptLayout'");
    target.tvReceipt = Utils.findRequiredViewAsType(source, R.id.tv_receipt, "field 'tvReceipt'", TextView.class);
    target.tvReceiptText = Utils.findRequiredViewAsType(source, R.id.tv_receipt_text, "field 'tvReceiptText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    view7f090115 = view;
    // The debouncing listener drops a click that closely follows another, so one tap reaches
    // target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitingRoomViewAdapter target = this.target;
    // Unbinding twice is an error; target is cleared first so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTimeLabel = null;
    target.tvStartTime = null;
    target.tvWaitingRoomBody = null;
    target.tvReasons = null;
    target.tvAddtlInfoHeader = null;
    target.tvAddlInfo = null;
    target.tvTelePref = null;
    target.pharmacyView = null;
    target.receiptLayout = null;
    target.tvReceipt = null;
    target.tvReceiptText = null;

    // Detaching the listener lets a click on the button no longer reach the released adapter.
    view7f090115.setOnClickListener(null);
    view7f090115 = null;
  }
}
