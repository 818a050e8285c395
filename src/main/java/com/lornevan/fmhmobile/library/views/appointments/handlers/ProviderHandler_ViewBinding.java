/*
 * Connects ProviderHandler's view fields to its layout: the constructor finds each required view
 * by id and assigns it to the matching field. unbind nulls every field and drops the target, so a
 * second call throws.
 */
package com.lornevan.fmhmobile.library.views.appointments.handlers;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.HintSpinner;

public class ProviderHandler_ViewBinding implements Unbinder {
  private ProviderHandler target;

  @UiThread
  public ProviderHandler_ViewBinding(ProviderHandler target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has the wrong type, naming the field
    // through the given description.
    target.spinnerOrganization = Utils.findRequiredViewAsType(source, R.id.spinner_organization, "field 'spinnerOrganization'", HintSpinner.class);
    target.edProviderName = Utils.findRequiredViewAsType(source, R.id.ed_providerName, "field 'edProviderName'", EditText.class);
    target.btnSearchProviders = Utils.findRequiredViewAsType(source, R.id.btn_searchProviders, "field 'btnSearchProviders'", Button.class);
    target.spinnerApptType = Utils.findRequiredViewAsType(source, R.id.spinner_appt_type, "field 'spinnerApptType'", HintSpinner.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.viewProgressBar = Utils.findRequiredView(source, R.id.apptTypeProgressBar, "field 'viewProgressBar'");
    target.tvNotFound = Utils.findRequiredViewAsType(source, R.id.tv_providerNotFound, "field 'tvNotFound'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProviderHandler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind hits the exception above.
    this.target = null;

    target.spinnerOrganization = null;
    target.edProviderName = null;
    target.btnSearchProviders = null;
    target.spinnerApptType = null;
    target.btnNext = null;
    target.progressBar = null;
    target.viewProgressBar = null;
    target.tvNotFound = null;
  }
}
