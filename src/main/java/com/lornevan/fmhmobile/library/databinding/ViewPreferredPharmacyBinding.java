/*
 * Binds the preferred-pharmacy layout, which is inflated straight into a parent supplied by the
 * caller, so that parent becomes the binding's root. inflate adds the layout's views to the parent
 * and then calls bind on the parent. bind looks up twelve required children by id, in a fixed
 * order, and stores them in public final fields. bind also accepts any view that already contains
 * those ids. A missing child stops the whole bind with an exception that names it, and no holder
 * is created.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;
import com.joanzapata.iconify.widget.IconTextView;

public final class ViewPreferredPharmacyBinding implements ViewBinding {
  /**
   * Typed as a plain View rather than a layout class because bind is given whatever container the
   * layout was inflated into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout addressLayout;

  @NonNull
  public final AppCompatButton btnChangePharma;

  @NonNull
  public final TextView empty;

  @NonNull
  public final TextView labelSecondary;

  @NonNull
  public final TextView pharmacyAddress;

  @NonNull
  public final IconTextView pharmacyAddressPin;

  @NonNull
  public final TextView pharmacyName;

  @NonNull
  public final TextView pharmacyPhoneNumber;

  @NonNull
  public final BlockingProgressBar progressBar;

  @NonNull
  public final TextView tvMainlbl;

  @NonNull
  public final LinearLayout viewAddress;

  @NonNull
  public final LinearLayout viewPhone;

  /**
   * Called only from bind, after every lookup has returned a non-null view, so each field is set
   * once and stays non-null for the life of the holder.
   */
  private ViewPreferredPharmacyBinding(@NonNull View rootView,
      @NonNull LinearLayout addressLayout, @NonNull AppCompatButton btnChangePharma,
      @NonNull TextView empty, @NonNull TextView labelSecondary, @NonNull TextView pharmacyAddress,
      @NonNull IconTextView pharmacyAddressPin, @NonNull TextView pharmacyName,
      @NonNull TextView pharmacyPhoneNumber, @NonNull BlockingProgressBar progressBar,
      @NonNull TextView tvMainlbl, @NonNull LinearLayout viewAddress,
      @NonNull LinearLayout viewPhone) {
    this.rootView = rootView;
    this.addressLayout = addressLayout;
    this.btnChangePharma = btnChangePharma;
    this.empty = empty;
    this.labelSecondary = labelSecondary;
    this.pharmacyAddress = pharmacyAddress;
    this.pharmacyAddressPin = pharmacyAddressPin;
    this.pharmacyName = pharmacyName;
    this.pharmacyPhoneNumber = pharmacyPhoneNumber;
    this.progressBar = progressBar;
    this.tvMainlbl = tvMainlbl;
    this.viewAddress = viewAddress;
    this.viewPhone = viewPhone;
  }

  @Override
  @NonNull
  public View getRoot() {
    // After inflate this is the caller's parent, not a view created by this class.
    return rootView;
  }

  @NonNull
  public static ViewPreferredPharmacyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because it becomes the root that bind searches. This explicit check
    // reports a null parent as NullPointerException("parent") before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent. Its return value is ignored
    // because bind searches the parent directly.
    inflater.inflate(R.layout.view_preferred_pharmacy, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPreferredPharmacyBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.address_layout;
      // findChildViewById searches beneath rootView, not rootView itself. The generic result is
      // cast by the assignment, so a view of the wrong class under a known id throws
      // ClassCastException instead of breaking out.
      LinearLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.btn_changePharma;
      AppCompatButton btnChangePharma = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePharma == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.label_secondary;
      TextView labelSecondary = ViewBindings.findChildViewById(rootView, id);
      if (labelSecondary == null) {
        break missingId;
      }

      id = R.id.pharmacy_address;
      TextView pharmacyAddress = ViewBindings.findChildViewById(rootView, id);
      if (pharmacyAddress == null) {
        break missingId;
      }

      id = R.id.pharmacy_address_pin;
      IconTextView pharmacyAddressPin = ViewBindings.findChildViewById(rootView, id);
      if (pharmacyAddressPin == null) {
        break missingId;
      }

      id = R.id.pharmacy_name;
      TextView pharmacyName = ViewBindings.findChildViewById(rootView, id);
      if (pharmacyName == null) {
        break missingId;
      }

      id = R.id.pharmacy_phone_number;
      TextView pharmacyPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (pharmacyPhoneNumber == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Needs the custom BlockingProgressBar class. A plain progress bar under this id would fail
      // the assignment cast rather than report a missing view.
      BlockingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_mainlbl;
      TextView tvMainlbl = ViewBindings.findChildViewById(rootView, id);
      if (tvMainlbl == null) {
        break missingId;
      }

      id = R.id.view_address;
      LinearLayout viewAddress = ViewBindings.findChildViewById(rootView, id);
      if (viewAddress == null) {
        break missingId;
      }

      id = R.id.view_phone;
      LinearLayout viewPhone = ViewBindings.findChildViewById(rootView, id);
      if (viewPhone == null) {
        break missingId;
      }

      // Unlike bindings with a typed root, no cast is applied, so any View that contains all
      // twelve ids is accepted as the root.
      return new ViewPreferredPharmacyBinding(rootView, addressLayout, btnChangePharma, empty,
          labelSecondary, pharmacyAddress, pharmacyAddressPin, pharmacyName, pharmacyPhoneNumber,
          progressBar, tvMainlbl, viewAddress, viewPhone);
    }
    // On a break, id holds the failing lookup. For example, if view_address is absent while the
    // ten earlier children resolve, the message names id/view_address and view_phone is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
