/*
 * Binds the account settings layout: a RelativeLayout root, a LinearLayoutCompat and five
 * LinearLayout rows, each found by id. Both inflate overloads end in bind. bind checks the ids in
 * the order layout_peruser, tv_activity_log, tv_delete_account, tv_demographics, tv_pharmacy,
 * tv_units. It builds the object only after all six are found, and otherwise throws naming the
 * first missing one.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class FragmentMyaccountSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayoutCompat layoutPeruser;

  /**
   * Although named with a tv prefix, this and the other tv fields are typed LinearLayout, because
   * bind looks them up as LinearLayout. Replacing the row with a TextView in the layout would make
   * the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout tvActivityLog;

  @NonNull
  public final LinearLayout tvDeleteAccount;

  @NonNull
  public final LinearLayout tvDemographics;

  @NonNull
  public final LinearLayout tvPharmacy;

  @NonNull
  public final LinearLayout tvUnits;

  private FragmentMyaccountSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayoutCompat layoutPeruser, @NonNull LinearLayout tvActivityLog,
      @NonNull LinearLayout tvDeleteAccount, @NonNull LinearLayout tvDemographics,
      @NonNull LinearLayout tvPharmacy, @NonNull LinearLayout tvUnits) {
    this.rootView = rootView;
    this.layoutPeruser = layoutPeruser;
    this.tvActivityLog = tvActivityLog;
    this.tvDeleteAccount = tvDeleteAccount;
    this.tvDemographics = tvDemographics;
    this.tvPharmacy = tvPharmacy;
    this.tvUnits = tvUnits;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyaccountSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyaccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the new view rather than parent; attaching, if
    // requested, happens through addView next.
    View root = inflater.inflate(R.layout.fragment_myaccount_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyaccountSettingsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error thrown below.
    int id;
    // Labeled block whose breaks skip the constructor call; id keeps the last id tried, which is
    // the missing one.
    missingId: {
      id = R.id.layout_peruser;
      // The generic result is assigned as LinearLayoutCompat; a view of another class under this
      // id throws ClassCastException here rather than breaking out.
      LinearLayoutCompat layoutPeruser = ViewBindings.findChildViewById(rootView, id);
      if (layoutPeruser == null) {
        break missingId;
      }

      id = R.id.tv_activity_log;
      LinearLayout tvActivityLog = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityLog == null) {
        break missingId;
      }

      id = R.id.tv_delete_account;
      LinearLayout tvDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAccount == null) {
        break missingId;
      }

      id = R.id.tv_demographics;
      LinearLayout tvDemographics = ViewBindings.findChildViewById(rootView, id);
      if (tvDemographics == null) {
        break missingId;
      }

      id = R.id.tv_pharmacy;
      LinearLayout tvPharmacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPharmacy == null) {
        break missingId;
      }

      id = R.id.tv_units;
      LinearLayout tvUnits = ViewBindings.findChildViewById(rootView, id);
      if (tvUnits == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new FragmentMyaccountSettingsBinding((RelativeLayout) rootView, layoutPeruser,
          tvActivityLog, tvDeleteAccount, tvDemographics, tvPharmacy, tvUnits);
    }
    // Example: if tv_delete_account is absent, layout_peruser and tv_activity_log are found, the
    // break leaves id at R.id.tv_delete_account, and the message gives its
    // package:id/tv_delete_account name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
