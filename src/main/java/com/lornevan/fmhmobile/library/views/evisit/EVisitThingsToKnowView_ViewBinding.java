/*
 * Connects EVisitThingsToKnowView's two text fields to views found by id under a source view.
 * unbind clears those fields and the stored target. Each lookup is required and typed as TextView.
 */
package com.lornevan.fmhmobile.library.views.evisit;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class EVisitThingsToKnowView_ViewBinding implements Unbinder {
  private EVisitThingsToKnowView target;

  @UiThread
  public EVisitThingsToKnowView_ViewBinding(EVisitThingsToKnowView target) {
    // Uses the view itself as the root to search for its child views.
    this(target, target);
  }

  @UiThread
  public EVisitThingsToKnowView_ViewBinding(EVisitThingsToKnowView target, View source) {
    this.target = target;

    target.tvThingsToKnow = Utils.findRequiredViewAsType(source, R.id.tvThingsToKnow, "field 'tvThingsToKnow'", TextView.class);
    target.tvViewTOS = Utils.findRequiredViewAsType(source, R.id.tv_toslink, "field 'tvViewTOS'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EVisitThingsToKnowView target = this.target;
    // A second unbind throws, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvThingsToKnow = null;
    target.tvViewTOS = null;
  }
}
