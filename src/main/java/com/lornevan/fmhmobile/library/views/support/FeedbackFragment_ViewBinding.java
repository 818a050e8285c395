/*
 * Adds the area spinner to the base request-form binding. The base constructor binds the shared
 * views and listeners, and this one then assigns spinner. unbind clears spinner before delegating
 * to the base unbind.
 */
package com.lornevan.fmhmobile.library.views.support;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.HintSpinner;

public class FeedbackFragment_ViewBinding extends DeskRequestFragment_ViewBinding {
  private FeedbackFragment target;

  @UiThread
  public FeedbackFragment_ViewBinding(FeedbackFragment target, View source) {
    super(target, source);

    this.target = target;

    // Fails if the feedback layout lacks spinner_area. The fragment itself sets the spinner's
    // selection listener.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner_area, "field 'spinner'", HintSpinner.class);
  }

  @Override
  public void unbind() {
    FeedbackFragment target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;

    super.unbind();
  }
}
