/*
 * Wires a PreferredPharmacyView to the child views of its layout. The constructor looks up nine
 * required children by id and stores each in a field of the target. It also routes taps on the
 * change-pharmacy button to the target's onClick. unbind reverses this by clearing every field it
 * set and detaching the button's listener, after which the binding cannot be used again.
 */
package com.lornevan.fmhmobile.library.views.rxrenewal;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class PreferredPharmacyView_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, so a second call to unbind finds it null and throws.
   */
  private PreferredPharmacyView target;

  /**
   * Kept only so unbind can remove the click listener; the same view object is also stored in
   * target.btnChangePharma, which unbind clears first.
   */
  private View btnChangePharmaView;

  @UiThread
  public PreferredPharmacyView_ViewBinding(PreferredPharmacyView target) {
    // Uses the target itself as the root to search, so every id below must belong to the target or
    // one of its descendants.
    this(target, target);
  }

  @UiThread
  public PreferredPharmacyView_ViewBinding(final PreferredPharmacyView target, View source) {
    this.target = target;

    View view;
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'tvEmpty'", TextView.class);
    // Looked up as a plain View first so the same object can be cast into the Button field and
    // also given the listener; if the id is missing, the error message includes the quoted
    // description naming both the field and the method.
    view = Utils.findRequiredView(source, R.id.btn_changePharma, "field 'btnChangePharma' and method 'onClick'");
    target.btnChangePharma = Utils.castView(view, R.id.btn_changePharma, "field 'btnChangePharma'", Button.class);
    btnChangePharmaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.value, "field 'tvValue'", TextView.class);
    target.tvLabel2nd = Utils.findRequiredViewAsType(source, R.id.label_secondary, "field 'tvLabel2nd'", TextView.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'addressLayout'", LinearLayout.class);
    target.tvMainLabel = Utils.findRequiredViewAsType(source, R.id.tv_mainlbl, "field 'tvMainLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreferredPharmacyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmpty = null;
    target.btnChangePharma = null;
    target.progressBar = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvValue = null;
    target.tvLabel2nd = null;
    target.addressLayout = null;
    target.tvMainLabel = null;

    // Removing the listener ends the link from the button back to the target through the anonymous
    // listener.
    btnChangePharmaView.setOnClickListener(null);
    btnChangePharmaView = null;
  }
}
