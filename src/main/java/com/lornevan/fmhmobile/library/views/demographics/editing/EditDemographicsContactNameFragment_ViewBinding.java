/*
 * Binds the contact-name fragment's name fields, relationship spinner, birth date layout and birth
 * date field, and routes clicks on the birth date field and on the done and cancel buttons to the
 * fragment's onClick. unbind reverses this and may run only once. The birth date view is looked up
 * once and serves both as a typed field and as a click source. Each lookup throws if its view is
 * missing or of another class.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.EditTextWithChangeListener;
import com.lornevan.fmhmobile.library.custom.OpenNotificationSpinner;

public class EditDemographicsContactNameFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as cleared.
   */
  private EditDemographicsContactNameFragment target;

  private View view7f080133;

  private View view7f080145;

  /**
   * Birth date field view, kept so unbind can detach its click listener.
   */
  private View view7f080171;

  @UiThread
  public EditDemographicsContactNameFragment_ViewBinding(
      final EditDemographicsContactNameFragment target, View source) {
    this.target = target;

    View view;
    target.edFirstName = Utils.findRequiredViewAsType(source, R.id.ed_firstName, "field 'edFirstName'", EditTextWithChangeListener.class);
    target.edLastName = Utils.findRequiredViewAsType(source, R.id.ed_lastName, "field 'edLastName'", EditTextWithChangeListener.class);
    target.spinnerRelationship = Utils.findRequiredViewAsType(source, R.id.spinner_relationship, "field 'spinnerRelationship'", OpenNotificationSpinner.class);
    target.birthdateLayout = Utils.findRequiredViewAsType(source, R.id.layout_birthdate, "field 'birthdateLayout'", TextInputLayout.class);
    // One lookup feeds both the typed field and the click listener; castView throws if the view is
    // not an EditTextWithChangeListener.
    view = Utils.findRequiredView(source, R.id.ed_dob, "field 'edBirthdate' and method 'onClick'");
    target.edBirthdate = Utils.castView(view, R.id.ed_dob, "field 'edBirthdate'", EditTextWithChangeListener.class);
    view7f080171 = view;
    // Debounced, so a double tap opens the date picker once.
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
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    view7f080145 = view;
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
    EditDemographicsContactNameFragment target = this.target;
    // The fragment's onDestroyView nulls its unbinder after calling this, so it never reaches this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null, so its methods that read them must not run
    // until a new binding is made.
    target.edFirstName = null;
    target.edLastName = null;
    target.spinnerRelationship = null;
    target.birthdateLayout = null;
    target.edBirthdate = null;

    // Removing the listeners drops the anonymous classes that hold the fragment.
    view7f080171.setOnClickListener(null);
    view7f080171 = null;
    view7f080133.setOnClickListener(null);
    view7f080133 = null;
    view7f080145.setOnClickListener(null);
    view7f080145 = null;
  }
}
