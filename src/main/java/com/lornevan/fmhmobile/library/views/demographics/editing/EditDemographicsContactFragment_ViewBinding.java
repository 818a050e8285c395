/*
 * Binds the views of EditDemographicsContactFragment to its fields and wires its two buttons. The
 * constructor looks up three phone fields and three country spinners by id and assigns them
 * straight onto the fragment. It sends clicks on the done and cancel buttons to the fragment's
 * onClick and keeps both buttons so their listeners can be removed later. unbind can run only
 * once: it drops the target, nulls the fragment's view fields and detaches the click listeners.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.EditTextWithChangeListener;
import com.lornevan.fmhmobile.library.custom.OpenNotificationSpinner;

public class EditDemographicsContactFragment_ViewBinding implements Unbinder {
  private EditDemographicsContactFragment target;

  /**
   * Holds the done button so unbind can remove its listener.
   */
  private View view2131296397;

  /**
   * Holds the cancel button for the same reason.
   */
  private View view2131296390;

  @UiThread
  public EditDemographicsContactFragment_ViewBinding(final EditDemographicsContactFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist with the given type, and the quoted text names the
    // field in the error raised when it does not.
    target.edHomePhone = Utils.findRequiredViewAsType(source, R.id.ed_homePhone, "field 'edHomePhone'", EditTextWithChangeListener.class);
    target.edWorkPhone = Utils.findRequiredViewAsType(source, R.id.ed_workPhone, "field 'edWorkPhone'", EditTextWithChangeListener.class);
    target.edCellPhone = Utils.findRequiredViewAsType(source, R.id.ed_cellPhone, "field 'edCellPhone'", EditTextWithChangeListener.class);
    target.spinnerHome = Utils.findRequiredViewAsType(source, R.id.spinner_homephone, "field 'spinnerHome'", OpenNotificationSpinner.class);
    target.spinnerWork = Utils.findRequiredViewAsType(source, R.id.spinner_workphone, "field 'spinnerWork'", OpenNotificationSpinner.class);
    target.spinnerCell = Utils.findRequiredViewAsType(source, R.id.spinner_cellphone, "field 'spinnerCell'", OpenNotificationSpinner.class);
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onClick'");
    view2131296397 = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap on done does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both buttons call the same onClick, which must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDemographicsContactFragment target = this.target;
    // A null target means the bindings were already cleared, so a second unbind fails here instead
    // of dereferencing nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edHomePhone = null;
    target.edWorkPhone = null;
    target.edCellPhone = null;
    target.spinnerHome = null;
    target.spinnerWork = null;
    target.spinnerCell = null;

    // Removing the listeners ends the hold that the anonymous listeners, each of which captures
    // target, have on the fragment through the buttons.
    view2131296397.setOnClickListener(null);
    view2131296397 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
  }
}
