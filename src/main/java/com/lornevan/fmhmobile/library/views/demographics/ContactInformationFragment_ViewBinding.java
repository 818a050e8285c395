/*
 * Connects ContactInformationFragment's annotated fields and its click handler to the views of an
 * inflated layout, and later releases them. The constructor looks up each view by id and fails if
 * a required view is missing or has the wrong type. It assigns each view into the fragment's
 * package-private fields and adds debouncing click listeners that forward to target.onClick for
 * the address view and the three edit buttons. unbind undoes this once: it clears the fragment's
 * fields, detaches the listeners and drops its own references, and a second call throws.
 */
package com.lornevan.fmhmobile.library.views.demographics;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class ContactInformationFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ContactInformationFragment target;

  /**
   * These four references are kept only so unbind can remove their click listeners.
   */
  private View tvPatientAddressView;
  private View btnNameEditView;
  private View btnAddressEditView;
  private View btnContactEditView;

  @UiThread
  public ContactInformationFragment_ViewBinding(final ContactInformationFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvContactName = Utils.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'tvContactName'", TextView.class);
    target.tvContactRelationship = Utils.findRequiredViewAsType(source, R.id.tv_contact_relationship, "field 'tvContactRelationship'", TextView.class);
    // The address view is both a bound field and a click source, so it is looked up once, cast to
    // TextView, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_patient_address, "field 'tvContactAddress' and method 'onClick'");
    target.tvContactAddress = Utils.castView(view, R.id.tv_patient_address, "field 'tvContactAddress'", TextView.class);
    tvPatientAddressView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, which hands
    // the view to the fragment's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvContactHomePhone = Utils.findRequiredViewAsType(source, R.id.tv_contact_homephone, "field 'tvContactHomePhone'", TextView.class);
    target.tvContactWorkPhone = Utils.findRequiredViewAsType(source, R.id.tv_contact_workphone, "field 'tvContactWorkPhone'", TextView.class);
    target.tvContactCellPhone = Utils.findRequiredViewAsType(source, R.id.tv_contact_cellphone, "field 'tvContactCellPhone'", TextView.class);
    target.tvContactDOB = Utils.findRequiredViewAsType(source, R.id.tv_contact_dob, "field 'tvContactDOB'", TextView.class);
    target.tvContactDOBLabel = Utils.findRequiredViewAsType(source, R.id.tv_dob_header, "field 'tvContactDOBLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_name_edit, "field 'btnEditName' and method 'onClick'");
    target.btnEditName = Utils.castView(view, R.id.btn_name_edit, "field 'btnEditName'", TextView.class);
    btnNameEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_address_edit, "field 'btnEditAddress' and method 'onClick'");
    target.btnEditAddress = Utils.castView(view, R.id.btn_address_edit, "field 'btnEditAddress'", TextView.class);
    btnAddressEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_contact_edit, "field 'btnEditContactInfo' and method 'onClick'");
    target.btnEditContactInfo = Utils.castView(view, R.id.btn_contact_edit, "field 'btnEditContactInfo'", TextView.class);
    btnContactEditView = view;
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
    ContactInformationFragment target = this.target;
    // Clearing target first means a second unbind fails at this check instead of running over
    // fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContactName = null;
    target.tvContactRelationship = null;
    target.tvContactAddress = null;
    target.tvContactHomePhone = null;
    target.tvContactWorkPhone = null;
    target.tvContactCellPhone = null;
    target.tvContactDOB = null;
    target.tvContactDOBLabel = null;
    target.btnEditName = null;
    target.btnEditAddress = null;
    target.btnEditContactInfo = null;

    // Removing the listeners means the views no longer hold a path back to the fragment once
    // unbinding is done.
    tvPatientAddressView.setOnClickListener(null);
    tvPatientAddressView = null;
    btnNameEditView.setOnClickListener(null);
    btnNameEditView = null;
    btnAddressEditView.setOnClickListener(null);
    btnAddressEditView = null;
    btnContactEditView.setOnClickListener(null);
    btnContactEditView = null;
  }
}
