/*
 * Binds EVisitView's step counter, buttons, extra message and description by id after the parent
 * class binds its own fields. unbind clears these five fields, then passes unbinding up to the
 * parent. Each lookup is required and typed.
 */
package com.lornevan.fmhmobile.library.views.evisit;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.MasterPresenterView_ViewBinding;

public class EVisitView_ViewBinding extends MasterPresenterView_ViewBinding {
  private EVisitView target;

  @UiThread
  public EVisitView_ViewBinding(EVisitView target) {
    this(target, target);
  }

  @UiThread
  public EVisitView_ViewBinding(EVisitView target, View source) {
    // Parent fields are bound first, so the subclass binding builds on a fully bound base.
    super(target, source);

    this.target = target;

    target.tvSteps = Utils.findRequiredViewAsType(source, R.id.tv_steps, "field 'tvSteps'", TextView.class);
    target.btnSecondary = Utils.findRequiredViewAsType(source, R.id.btn_secondary, "field 'btnSecondary'", Button.class);
    target.btnMain = Utils.findRequiredViewAsType(source, R.id.btn_main, "field 'btnMain'", Button.class);
    target.tvOtherMsg = Utils.findRequiredViewAsType(source, R.id.tv_othermsg, "field 'tvOtherMsg'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    EVisitView target = this.target;
    // Blocks a repeated unbind, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSteps = null;
    target.btnSecondary = null;
    target.btnMain = null;
    target.tvOtherMsg = null;
    target.tvDescription = null;

    // The parent clears its own fields only after this class's fields are nulled.
    super.unbind();
  }
}
