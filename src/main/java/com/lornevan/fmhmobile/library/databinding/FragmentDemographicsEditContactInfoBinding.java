/*
 * Inflates the contact-information edit layout and resolves its twelve required views: cancel and
 * done buttons with their container, plus three phone rows, each made of an
 * EditTextWithChangeListener, an OpenNotificationSpinner and a TextInputLayout. Both inflate
 * overloads end in bind, so every path to an instance runs the same lookups. bind either returns a
 * binding whose fields are all non-null or throws before any binding exists. Callers then read the
 * public final fields instead of calling findViewById again.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.EditTextWithChangeListener;
import com.lornevan.fmhmobile.library.custom.OpenNotificationSpinner;

/**
 * Instances come only from bind, because the constructor is private and bind builds one only after
 * every lookup has succeeded.
 */
public final class FragmentDemographicsEditContactInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnDone;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final EditTextWithChangeListener edCellPhone;

  @NonNull
  public final EditTextWithChangeListener edHomePhone;

  @NonNull
  public final EditTextWithChangeListener edWorkPhone;

  @NonNull
  public final OpenNotificationSpinner spinnerCellphone;

  @NonNull
  public final OpenNotificationSpinner spinnerHomephone;

  @NonNull
  public final OpenNotificationSpinner spinnerWorkphone;

  @NonNull
  public final TextInputLayout tilCellPhone;

  @NonNull
  public final TextInputLayout tilHomePhone;

  @NonNull
  public final TextInputLayout tilWorkPhone;

  /**
   * Stores the views bind found without checking them again; the parameter order matches the
   * lookup order in bind.
   */
  private FragmentDemographicsEditContactInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnDone,
      @NonNull LinearLayout buttonLayout, @NonNull EditTextWithChangeListener edCellPhone,
      @NonNull EditTextWithChangeListener edHomePhone,
      @NonNull EditTextWithChangeListener edWorkPhone,
      @NonNull OpenNotificationSpinner spinnerCellphone,
      @NonNull OpenNotificationSpinner spinnerHomephone,
      @NonNull OpenNotificationSpinner spinnerWorkphone, @NonNull TextInputLayout tilCellPhone,
      @NonNull TextInputLayout tilHomePhone, @NonNull TextInputLayout tilWorkPhone) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.buttonLayout = buttonLayout;
    this.edCellPhone = edCellPhone;
    this.edHomePhone = edHomePhone;
    this.edWorkPhone = edWorkPhone;
    this.spinnerCellphone = spinnerCellphone;
    this.spinnerHomephone = spinnerHomephone;
    this.spinnerWorkphone = spinnerWorkphone;
    this.tilCellPhone = tilCellPhone;
    this.tilHomePhone = tilHomePhone;
    this.tilWorkPhone = tilWorkPhone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes have no parent to build LayoutParams from, and
   * the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static FragmentDemographicsEditContactInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since the true branch calls
   * parent.addView directly.
   */
  @NonNull
  public static FragmentDemographicsEditContactInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false gives the root LayoutParams of the
    // parent's kind, while the attach itself is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_demographics_edit_contact_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the attach, so if a required view is absent the exception comes with
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDemographicsEditContactInfoBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // The labeled block ends in a return, so the code after it runs only when a break fired, and
    // id then holds the id of the view that was not found.
    missingId: {
      id = R.id.btn_cancel;
      // findChildViewById searches below rootView, not rootView itself; if rootView is not a
      // ViewGroup, every lookup is null and btn_cancel is the id reported.
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_done;
      AppCompatButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.ed_cellPhone;
      EditTextWithChangeListener edCellPhone = ViewBindings.findChildViewById(rootView, id);
      if (edCellPhone == null) {
        break missingId;
      }

      id = R.id.ed_homePhone;
      EditTextWithChangeListener edHomePhone = ViewBindings.findChildViewById(rootView, id);
      if (edHomePhone == null) {
        break missingId;
      }

      id = R.id.ed_workPhone;
      EditTextWithChangeListener edWorkPhone = ViewBindings.findChildViewById(rootView, id);
      if (edWorkPhone == null) {
        break missingId;
      }

      id = R.id.spinner_cellphone;
      OpenNotificationSpinner spinnerCellphone = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCellphone == null) {
        break missingId;
      }

      id = R.id.spinner_homephone;
      OpenNotificationSpinner spinnerHomephone = ViewBindings.findChildViewById(rootView, id);
      if (spinnerHomephone == null) {
        break missingId;
      }

      id = R.id.spinner_workphone;
      OpenNotificationSpinner spinnerWorkphone = ViewBindings.findChildViewById(rootView, id);
      if (spinnerWorkphone == null) {
        break missingId;
      }

      id = R.id.til_cellPhone;
      TextInputLayout tilCellPhone = ViewBindings.findChildViewById(rootView, id);
      if (tilCellPhone == null) {
        break missingId;
      }

      id = R.id.til_homePhone;
      TextInputLayout tilHomePhone = ViewBindings.findChildViewById(rootView, id);
      if (tilHomePhone == null) {
        break missingId;
      }

      id = R.id.til_workPhone;
      TextInputLayout tilWorkPhone = ViewBindings.findChildViewById(rootView, id);
      if (tilWorkPhone == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so if btn_done and til_workPhone were both absent, only
      // btn_done would be named. The cast throws ClassCastException unless rootView is a
      // RelativeLayout.
      return new FragmentDemographicsEditContactInfoBinding((RelativeLayout) rootView, btnCancel,
          btnDone, buttonLayout, edCellPhone, edHomePhone, edWorkPhone, spinnerCellphone,
          spinnerHomephone, spinnerWorkphone, tilCellPhone, tilHomePhone, tilWorkPhone);
    }
    // getResourceName gives the full package:type/entry name of the id, which tells more in the
    // message than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
