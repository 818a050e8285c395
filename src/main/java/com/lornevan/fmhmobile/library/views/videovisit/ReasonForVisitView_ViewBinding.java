/*
 * Binds ReasonForVisitView's fields to their views by id and attaches debounced click listeners to
 * the submit and attach buttons, which call onSubmit and onAttachClicked. A required view that is
 * missing or of the wrong type makes the constructor throw, with the field name in the message.
 * unbind reverses all of this once.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.HintSpinner;

public class ReasonForVisitView_ViewBinding implements Unbinder {
  private ReasonForVisitView target;

  /**
   * Kept so unbind can detach the submit button's listener.
   */
  private View view7f090538;

  /**
   * Kept so unbind can detach the attach button's listener.
   */
  private View view7f0900e4;

  @UiThread
  public ReasonForVisitView_ViewBinding(ReasonForVisitView target, View source) {
    this.target = target;

    View view;
    target.ed_comments = Utils.findRequiredViewAsType(source, R.id.ed_comments, "field 'ed_comments'", EditText.class);
    target.spinner_reasons = Utils.findRequiredViewAsType(source, R.id.spinner_reasons, "field 'spinner_reasons'", HintSpinner.class);
    // The submit view serves as both the btn_submit field and the onSubmit click source, so it is
    // looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.submit, "field 'btn_submit' and method 'onSubmit'");
    target.btn_submit = Utils.castView(view, R.id.submit, "field 'btn_submit'", Button.class);
    view7f090538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rvAttachments = Utils.findRequiredViewAsType(source, R.id.rv_attachments, "field 'rvAttachments'", RecyclerView.class);
    // Kept as a plain View, so no cast is made.
    target.attachmentsLayout = Utils.findRequiredView(source, R.id.attachments_layout, "field 'attachmentsLayout'");
    // The attach button has a click method but no field.
    view = Utils.findRequiredView(source, R.id.btn_attachFiles, "method 'onAttachClicked'");
    view7f0900e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachClicked();
      }
    });
  }

  /**
   * Can run only once: target is cleared first, so a second call throws. The fields are nulled and
   * both listeners are removed so the binding no longer holds the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReasonForVisitView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_comments = null;
    target.spinner_reasons = null;
    target.btn_submit = null;
    target.progressBar = null;
    target.rvAttachments = null;
    target.attachmentsLayout = null;

    view7f090538.setOnClickListener(null);
    view7f090538 = null;
    view7f0900e4.setOnClickListener(null);
    view7f0900e4 = null;
  }
}
