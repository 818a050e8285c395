/*
 * Gathers the phone-entry widgets into one object with non-null typed fields: an
 * EditTextWithChangeListener, an OpenNotificationSpinner and a TextInputLayout. inflate adds the
 * layout's contents to a given parent and then binds that parent. bind works on any view that
 * already holds the three children. Both routes end in the private constructor, so a returned
 * instance has every field set; if a child is missing, bind throws instead.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.EditTextWithChangeListener;
import com.lornevan.fmhmobile.library.custom.OpenNotificationSpinner;

public final class ViewTelephoneBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditTextWithChangeListener edPhone;

  @NonNull
  public final OpenNotificationSpinner spinnerPhone;

  @NonNull
  public final TextInputLayout tiPhone;

  private ViewTelephoneBinding(@NonNull View rootView, @NonNull EditTextWithChangeListener edPhone,
      @NonNull OpenNotificationSpinner spinnerPhone, @NonNull TextInputLayout tiPhone) {
    this.rootView = rootView;
    this.edPhone = edPhone;
    this.spinnerPhone = spinnerPhone;
    this.tiPhone = tiPhone;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTelephoneBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id naming the first child that was
    // absent; with all three missing, the message reports ed_phone.
    missingId: {
      id = R.id.ed_phone;
      EditTextWithChangeListener edPhone = ViewBindings.findChildViewById(rootView, id);
      if (edPhone == null) {
        break missingId;
      }

      id = R.id.spinner_phone;
      OpenNotificationSpinner spinnerPhone = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPhone == null) {
        break missingId;
      }

      id = R.id.ti_phone;
      TextInputLayout tiPhone = ViewBindings.findChildViewById(rootView, id);
      if (tiPhone == null) {
        break missingId;
      }

      return new ViewTelephoneBinding(rootView, edPhone, spinnerPhone, tiPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewTelephoneBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Without an attach flag, the inflater adds the contents to parent, so parent itself serves as
    // the binding's root and the children are searched beneath it.
    inflater.inflate(R.layout.view_telephone, parent);
    return bind(parent);
  }
}
