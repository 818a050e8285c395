/*
 * Wires an RxRenewalView to its eleven child views. Taps on the find-pharmacy, send and
 * set-as-preferred buttons all go to the view's single onClick, which tells them apart by id.
 * ButterKnife.bind creates this binding in the view's init and again on each re-attach, and the
 * view calls unbind on detach. unbind clears every field and listener and may run only once per
 * instance.
 */
package com.lornevan.fmhmobile.library.views.rxrenewal;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.HintSpinner;

public class RxRenewalView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds it null and throws, which is why RxRenewalView
   * drops its Unbinder after using it.
   */
  private RxRenewalView target;

  /**
   * These three fields hold the clickable views only so unbind can remove their listeners.
   */
  private View btnFindPharmacyView;

  private View btnSendRequestView;

  private View btnSetAsPharmaView;

  @UiThread
  public RxRenewalView_ViewBinding(RxRenewalView target) {
    this(target, target);
  }

  @UiThread
  public RxRenewalView_ViewBinding(final RxRenewalView target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btnFindPharmacy, "field 'btnFindPharmacy' and method 'onClick'");
    target.btnFindPharmacy = Utils.castView(view, R.id.btnFindPharmacy, "field 'btnFindPharmacy'", Button.class);
    btnFindPharmacyView = view;
    // DebouncingOnClickListener passes a tap to doClick and ignores further taps until it resets,
    // so quick repeated taps do not run onClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on so onClick can switch on its id; all three listeners share
        // this path.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_send, "field 'btnSendRequest' and method 'onClick'");
    // Declared as a plain View in RxRenewalView, so no cast is needed here, unlike the two Button
    // fields.
    target.btnSendRequest = view;
    btnSendRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.providerSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_provider, "field 'providerSpinner'", HintSpinner.class);
    target.edComments = Utils.findRequiredViewAsType(source, R.id.edit_comments, "field 'edComments'", EditText.class);
    target.prescriptionSpinner = Utils.findRequiredViewAsType(source, R.id.prescription_spinner, "field 'prescriptionSpinner'", HintSpinner.class);
    target.pharmacySpinner = Utils.findRequiredViewAsType(source, R.id.pharmacy_spinner, "field 'pharmacySpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.btnSetAsPreferredPharma, "field 'btnSetAsPharma' and method 'onClick'");
    target.btnSetAsPharma = Utils.castView(view, R.id.btnSetAsPreferredPharma, "field 'btnSetAsPharma'", Button.class);
    btnSetAsPharmaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Typed as View, so any widget with this id satisfies the binding, whereas the other two
    // progress indicators must be ProgressBar instances.
    target.rxProgress = Utils.findRequiredView(source, R.id.progressBar, "field 'rxProgress'");
    target.prescriptionProgress = Utils.findRequiredViewAsType(source, R.id.prescription_progressbar, "field 'prescriptionProgress'", ProgressBar.class);
    target.pharmacyProgress = Utils.findRequiredViewAsType(source, R.id.pharmacy_progressbar, "field 'pharmacyProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RxRenewalView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnFindPharmacy = null;
    target.btnSendRequest = null;
    target.providerSpinner = null;
    target.edComments = null;
    target.prescriptionSpinner = null;
    target.pharmacySpinner = null;
    target.btnSetAsPharma = null;
    target.rxProgress = null;
    target.prescriptionProgress = null;
    target.pharmacyProgress = null;

    // Clearing the listeners ends the link from each button back to the target through its
    // anonymous listener.
    btnFindPharmacyView.setOnClickListener(null);
    btnFindPharmacyView = null;
    btnSendRequestView.setOnClickListener(null);
    btnSendRequestView = null;
    btnSetAsPharmaView.setOnClickListener(null);
    btnSetAsPharmaView = null;
  }
}
