/*
 * Binds a CommunicationPrefsView to a telephone view, a preferred-pharmacy view and a next button,
 * and sends taps on that button to onNextClicked. unbind nulls the three fields and detaches the
 * listener, and throws if called twice.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.telephone.TelephoneView;
import com.lornevan.fmhmobile.library.views.rxrenewal.PreferredPharmacyView;

public class CommunicationPrefsView_ViewBinding implements Unbinder {
  private CommunicationPrefsView target;

  /**
   * The same object as target.btnNext; it is kept here because unbind clears that field before
   * removing the listener.
   */
  private View btnNextView;

  @UiThread
  public CommunicationPrefsView_ViewBinding(CommunicationPrefsView target) {
    this(target, target);
  }

  @UiThread
  public CommunicationPrefsView_ViewBinding(final CommunicationPrefsView target, View source) {
    this.target = target;

    View view;
    target.telephoneView = Utils.findRequiredViewAsType(source, R.id.telev_pref, "field 'telephoneView'", TelephoneView.class);
    // This lookup throws unless the view at this id is a PreferredPharmacyView.
    target.pharmacyView = Utils.findRequiredViewAsType(source, R.id.pharmv_pref, "field 'pharmacyView'", PreferredPharmacyView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onNextClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunicationPrefsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.telephoneView = null;
    target.pharmacyView = null;
    target.btnNext = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
