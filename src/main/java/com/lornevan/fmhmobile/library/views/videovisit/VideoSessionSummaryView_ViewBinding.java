/*
 * Butter Knife binding for VideoSessionSummaryView: the constructor finds six required children by
 * resource id (reason, additional-info and telephone-preference text views, plus a preferred
 * pharmacy view) and assigns them to the target's fields. unbind nulls the same six fields and
 * forgets the target.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.rxrenewal.PreferredPharmacyView;

public class VideoSessionSummaryView_ViewBinding implements Unbinder {
  private VideoSessionSummaryView target;

  @UiThread
  public VideoSessionSummaryView_ViewBinding(VideoSessionSummaryView target) {
    // Passing the target as both arguments makes the lookups search the view's own children.
    this(target, target);
  }

  @UiThread
  public VideoSessionSummaryView_ViewBinding(VideoSessionSummaryView target, View view) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout and
    // these fields must stay in step. The quoted field name appears in that failure message.
    target.tvReasonsLabel = Utils.findRequiredViewAsType(view, R.id.tv_reasons_label, "field 'tvReasonsLabel'", TextView.class);
    target.tvReasons = Utils.findRequiredViewAsType(view, R.id.tv_reasons, "field 'tvReasons'", TextView.class);
    target.tvAddtlInfoHeader = Utils.findRequiredViewAsType(view, R.id.tv_addtl_info_header, "field 'tvAddtlInfoHeader'", TextView.class);
    target.tvAddtlInfo = Utils.findRequiredViewAsType(view, R.id.tv_addtl_info, "field 'tvAddtlInfo'", TextView.class);
    target.tvTelePref = Utils.findRequiredViewAsType(view, R.id.tv_tele_pref, "field 'tvTelePref'", TextView.class);
    target.pharmacyView = Utils.findRequiredViewAsType(view, R.id.pharmv_pref, "field 'pharmacyView'", PreferredPharmacyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSessionSummaryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReasonsLabel = null;
    target.tvReasons = null;
    target.tvAddtlInfoHeader = null;
    target.tvAddtlInfo = null;
    target.tvTelePref = null;
    target.pharmacyView = null;
  }
}
