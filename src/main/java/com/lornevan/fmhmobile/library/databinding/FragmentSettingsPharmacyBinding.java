/*
 * Inflates or wraps the pharmacy settings layout and resolves its thirteen required child views,
 * one of them a nested toolbar binding, into public final fields. Both inflate overloads end in
 * bind, which looks up each view by id in a fixed order and builds the object only when every
 * lookup succeeds. Otherwise it throws a NullPointerException naming the first id it could not
 * find. An instance holds nothing beyond these references, so callers read views through the
 * fields and reach the layout root through getRoot.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;
import com.joanzapata.iconify.widget.IconTextView;

public final class FragmentSettingsPharmacyBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a LinearLayout so callers need
   * no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addressLayout;

  @NonNull
  public final AppCompatButton btnChangePharma;

  @NonNull
  public final TextView empty;

  @NonNull
  public final TextView pharmacyAddress;

  @NonNull
  public final TextView pharmacyName;

  @NonNull
  public final TextView pharmacyPhoneNumber;

  @NonNull
  public final IconTextView pin;

  @NonNull
  public final BlockingProgressBar progressBar;

  /**
   * Holds a binding object rather than a View, so views inside the toolbar are reached as
   * toolbar.<field> and its root through toolbar.getRoot().
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvInactive;

  @NonNull
  public final TextView tvInactiveTag;

  @NonNull
  public final LinearLayout viewAddress;

  @NonNull
  public final LinearLayout viewPhone;

  private FragmentSettingsPharmacyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addressLayout, @NonNull AppCompatButton btnChangePharma,
      @NonNull TextView empty, @NonNull TextView pharmacyAddress, @NonNull TextView pharmacyName,
      @NonNull TextView pharmacyPhoneNumber, @NonNull IconTextView pin,
      @NonNull BlockingProgressBar progressBar, @NonNull ToolbarBinding toolbar,
      @NonNull TextView tvInactive, @NonNull TextView tvInactiveTag,
      @NonNull LinearLayout viewAddress, @NonNull LinearLayout viewPhone) {
    this.rootView = rootView;
    this.addressLayout = addressLayout;
    this.btnChangePharma = btnChangePharma;
    this.empty = empty;
    this.pharmacyAddress = pharmacyAddress;
    this.pharmacyName = pharmacyName;
    this.pharmacyPhoneNumber = pharmacyPhoneNumber;
    this.pin = pin;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvInactive = tvInactive;
    this.tvInactiveTag = tvInactiveTag;
    this.viewAddress = viewAddress;
    this.viewPhone = viewPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsPharmacyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout_* attributes take effect only once it is added to some parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsPharmacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root for that parent while still
    // returning the inflated root itself; attaching here would return the parent instead, and bind
    // needs the layout root.
    View root = inflater.inflate(R.layout.fragment_settings_pharmacy, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsPharmacyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before the lookup, so a break leaves id holding exactly the view
    // that failed, and the code after the block can report it.
    missingId: {
      id = R.id.address_layout;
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

      id = R.id.pharmacy_address;
      TextView pharmacyAddress = ViewBindings.findChildViewById(rootView, id);
      if (pharmacyAddress == null) {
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

      id = R.id.pin;
      IconTextView pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.progressBar;
      BlockingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because its children are resolved by the nested binding, not
      // here.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check above, so ToolbarBinding.bind always receives a view that
      // exists.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_inactive;
      TextView tvInactive = ViewBindings.findChildViewById(rootView, id);
      if (tvInactive == null) {
        break missingId;
      }

      id = R.id.tv_inactive_tag;
      TextView tvInactiveTag = ViewBindings.findChildViewById(rootView, id);
      if (tvInactiveTag == null) {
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

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here rather than a missing-view error.
      return new FragmentSettingsPharmacyBinding((LinearLayout) rootView, addressLayout,
          btnChangePharma, empty, pharmacyAddress, pharmacyName, pharmacyPhoneNumber, pin,
          progressBar, binding_toolbar, tvInactive, tvInactiveTag, viewAddress, viewPhone);
    }
    // Reached only through a break. For example, if address_layout is found but btn_changePharma
    // is not, id is R.id.btn_changePharma and getResourceName gives a
    // "<package>:id/btn_changePharma" string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
