/*
 * Connects CommunicationPreferencesViewAdapter to its layout. The constructor looks up each
 * required view by id under source, casts it where the field has a type, and stores it straight
 * into the adapter's package-private fields. The next and back buttons also get debouncing click
 * listeners that call onNextClicked and onBackPressed. unbind undoes all of this and may run only
 * once, because a second call finds target null and throws.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.telephone.TelephoneView;
import com.lornevan.fmhmobile.library.views.rxrenewal.PreferredPharmacyView;

public class CommunicationPreferencesViewAdapter_ViewBinding implements Unbinder {
  /**
   * unbind clears this field, and a null value marks the bindings as already released.
   */
  private CommunicationPreferencesViewAdapter target;

  /**
   * Holds the next button so unbind can detach its click listener.
   */
  private View view7f090114;

  /**
   * Holds the back button so unbind can detach its click listener.
   */
  private View view7f0900e5;

  @UiThread
  public CommunicationPreferencesViewAdapter_ViewBinding(
      final CommunicationPreferencesViewAdapter target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.telephoneView = Utils.findRequiredViewAsType(source, R.id.telev_pref, "field 'telephoneView'", TelephoneView.class);
    target.pharmacyView = Utils.findRequiredViewAsType(source, R.id.pharmv_pref, "field 'pharmacyView'", PreferredPharmacyView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'nextButton' and method 'onNextClicked'");
    target.nextButton = Utils.castView(view, R.id.btn_next, "field 'nextButton'", Button.class);
    view7f090114 = view;
    // The debouncing listener guards against a rapid double tap calling onNextClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'backButton' and method 'onBackPressed'");
    target.backButton = Utils.castView(view, R.id.btn_back, "field 'backButton'", Button.class);
    view7f0900e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    target.viewPayReq = Utils.findRequiredView(source, R.id.view_payment_req, "field 'viewPayReq'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local first so it can be nulled before the views are released.
    CommunicationPreferencesViewAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.telephoneView = null;
    target.pharmacyView = null;
    target.progressBar = null;
    target.nextButton = null;
    target.backButton = null;
    target.viewPayReq = null;

    // Clearing the listeners drops the anonymous listeners' references to the target.
    view7f090114.setOnClickListener(null);
    view7f090114 = null;
    view7f0900e5.setOnClickListener(null);
    view7f0900e5 = null;
  }
}
