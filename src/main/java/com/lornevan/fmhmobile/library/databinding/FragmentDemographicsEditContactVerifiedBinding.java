/*
 * Inflates the verified-contact edit layout and binds its ten required views: cancel and done
 * buttons with their container, a BlockingProgressBar, and home and work phone rows, each made of
 * an EditTextWithChangeListener, an OpenNotificationSpinner and a TextInputLayout. The two inflate
 * overloads both finish in bind, the only place an instance is made. bind either returns a binding
 * whose fields are all non-null or throws, naming the first view it could not find.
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
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;
import com.lornevan.fmhmobile.library.custom.EditTextWithChangeListener;
import com.lornevan.fmhmobile.library.custom.OpenNotificationSpinner;

public final class FragmentDemographicsEditContactVerifiedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnDone;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final EditTextWithChangeListener edHomePhone;

  @NonNull
  public final EditTextWithChangeListener edWorkPhone;

  /**
   * The progress bar is required like the inputs, so a layout without a view of id progressBar
   * fails bind even if every input is present.
   */
  @NonNull
  public final BlockingProgressBar progressBar;

  @NonNull
  public final OpenNotificationSpinner spinnerHomephone;

  @NonNull
  public final OpenNotificationSpinner spinnerWorkphone;

  @NonNull
  public final TextInputLayout tilHomePhone;

  @NonNull
  public final TextInputLayout tilWorkPhone;

  /**
   * Fields are set in the same order bind looked the views up; no check happens here.
   */
  private FragmentDemographicsEditContactVerifiedBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnDone,
      @NonNull LinearLayout buttonLayout, @NonNull EditTextWithChangeListener edHomePhone,
      @NonNull EditTextWithChangeListener edWorkPhone, @NonNull BlockingProgressBar progressBar,
      @NonNull OpenNotificationSpinner spinnerHomephone,
      @NonNull OpenNotificationSpinner spinnerWorkphone, @NonNull TextInputLayout tilHomePhone,
      @NonNull TextInputLayout tilWorkPhone) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.buttonLayout = buttonLayout;
    this.edHomePhone = edHomePhone;
    this.edWorkPhone = edWorkPhone;
    this.progressBar = progressBar;
    this.spinnerHomephone = spinnerHomephone;
    this.spinnerWorkphone = spinnerWorkphone;
    this.tilHomePhone = tilHomePhone;
    this.tilWorkPhone = tilWorkPhone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDemographicsEditContactVerifiedBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attach, so the caller must add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDemographicsEditContactVerifiedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching, while a non-null parent still shapes
    // the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_demographics_edit_contact_verified, parent,
        false);
    // With attachToParent true, a null parent fails at addView before any view lookup is made.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws after an attach, the root stays added to parent even though no binding was
    // returned.
    return bind(root);
  }

  @NonNull
  public static FragmentDemographicsEditContactVerifiedBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Once a break fires, id holds the id that failed; the return at the block's end keeps the
    // throw below from running on success.
    missingId: {
      id = R.id.btn_cancel;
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

      // Lookup order decides the report: a layout lacking both progressBar and til_workPhone is
      // reported as missing progressBar, the earlier of the two.
      id = R.id.progressBar;
      BlockingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      // rootView is cast to RelativeLayout here, so a root of another type throws
      // ClassCastException after all ten lookups have passed.
      return new FragmentDemographicsEditContactVerifiedBinding((RelativeLayout) rootView, btnCancel,
          btnDone, buttonLayout, edHomePhone, edWorkPhone, progressBar, spinnerHomephone,
          spinnerWorkphone, tilHomePhone, tilWorkPhone);
    }
    // The resource name is looked up only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
