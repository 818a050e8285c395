/*
 * Binds tvDisclaimer after the superclass binding has bound the template's own fields, and on
 * unbind clears it before the superclass clears its fields.
 */
package com.lornevan.fmhmobile.library.views.connections.request;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class IdentificationDisclaimerView_ViewBinding extends AddConnectionTemplateView_ViewBinding {
  private IdentificationDisclaimerView target;

  @UiThread
  public IdentificationDisclaimerView_ViewBinding(IdentificationDisclaimerView target) {
    // With a single argument, the view itself is the root that ids are searched in.
    this(target, target);
  }

  @UiThread
  public IdentificationDisclaimerView_ViewBinding(IdentificationDisclaimerView target, View source) {
    super(target, source);

    this.target = target;

    // Throws if R.id.tv_disclaimer is missing from the source or is not a TextView.
    target.tvDisclaimer = Utils.findRequiredViewAsType(source, R.id.tv_disclaimer, "field 'tvDisclaimer'", TextView.class);
  }

  @Override
  public void unbind() {
    IdentificationDisclaimerView target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDisclaimer = null;

    super.unbind();
  }
}
