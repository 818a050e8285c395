/*
 * Binds the address-editing fragment's views from an inflated layout into its fields, routes the
 * cancel and done buttons to the fragment's onClick, and undoes all of this in unbind. The
 * constructor looks up each required view by id, casts it to the field's type, and throws if a
 * view is missing or of another class. The two button views are kept in fields so unbind can
 * detach their listeners. unbind may run only once per binding, and afterwards every bound
 * fragment field is null.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.EditTextWithChangeListener;
import com.lornevan.fmhmobile.library.custom.HintSpinner;
import com.lornevan.fmhmobile.library.custom.OpenNotificationSpinner;

public class EditDemographicsAddressFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, where null marks the binding as cleared.
   */
  private EditDemographicsAddressFragment target;

  /**
   * Cancel button view, kept only so unbind can remove its click listener.
   */
  private View view7f080145;

  /**
   * Done button view, kept only so unbind can remove its click listener.
   */
  private View view7f080133;

  @UiThread
  public EditDemographicsAddressFragment_ViewBinding(final EditDemographicsAddressFragment target,
      View source) {
    this.target = target;

    View view;
    // The quoted string names the field in the exception thrown when the id is absent from source
    // or the view is not of the given class.
    target.countrySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_country, "field 'countrySpinner'", OpenNotificationSpinner.class);
    target.layoutStateSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_state_layout, "field 'layoutStateSpinner'", LinearLayout.class);
    target.tvStateLabel = Utils.findRequiredViewAsType(source, R.id.tv_state_label, "field 'tvStateLabel'", TextView.class);
    target.stateSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_state, "field 'stateSpinner'", HintSpinner.class);
    target.tilStreetLine1 = Utils.findRequiredViewAsType(source, R.id.til_streetLine1, "field 'tilStreetLine1'", TextInputLayout.class);
    target.edStreetLine1 = Utils.findRequiredViewAsType(source, R.id.ed_streetLine1, "field 'edStreetLine1'", EditTextWithChangeListener.class);
    target.edStreetLine2 = Utils.findRequiredViewAsType(source, R.id.ed_streetLine2, "field 'edStreetLine2'", EditTextWithChangeListener.class);
    target.tilCity = Utils.findRequiredViewAsType(source, R.id.til_city, "field 'tilCity'", TextInputLayout.class);
    target.edCity = Utils.findRequiredViewAsType(source, R.id.ed_city, "field 'edCity'", EditTextWithChangeListener.class);
    target.tilZip = Utils.findRequiredViewAsType(source, R.id.til_zipcode, "field 'tilZip'", TextInputLayout.class);
    target.edZip = Utils.findRequiredViewAsType(source, R.id.ed_zipcode, "field 'edZip'", EditTextWithChangeListener.class);
    target.tilState = Utils.findRequiredViewAsType(source, R.id.til_state, "field 'tilState'", TextInputLayout.class);
    target.edState = Utils.findRequiredViewAsType(source, R.id.ed_state, "field 'edState'", EditTextWithChangeListener.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    view7f080145 = view;
    // The debouncing listener ignores clicks until the main thread re-enables it, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onClick'");
    view7f080133 = view;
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
    EditDemographicsAddressFragment target = this.target;
    // A second unbind fails loudly here instead of touching a fragment that has already dropped
    // its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails at the check above.
    this.target = null;

    // Nulling each field lets the fragment stop holding views after its view hierarchy is
    // destroyed.
    target.countrySpinner = null;
    target.layoutStateSpinner = null;
    target.tvStateLabel = null;
    target.stateSpinner = null;
    target.tilStreetLine1 = null;
    target.edStreetLine1 = null;
    target.edStreetLine2 = null;
    target.tilCity = null;
    target.edCity = null;
    target.tilZip = null;
    target.edZip = null;
    target.tilState = null;
    target.edState = null;

    // The anonymous listeners capture the fragment, so removing them lets the buttons stop
    // referencing it.
    view7f080145.setOnClickListener(null);
    view7f080145 = null;
    view7f080133.setOnClickListener(null);
    view7f080133 = null;
  }
}
