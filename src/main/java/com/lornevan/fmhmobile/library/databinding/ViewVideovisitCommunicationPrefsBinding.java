/*
 * Binds a RelativeLayout-rooted layout to fields for two buttons, a ScrollView, a LinearLayout, a
 * PreferredPharmacyView and a TelephoneView. inflate builds
 * R.layout.view_videovisit_communication_prefs and passes the root to bind, which finds the six
 * children in a fixed order. A binding is built only when all six are present. The first absent
 * child stops the search, and its resource name goes into a NullPointerException. The fields are
 * final and set once, so a binding stays tied to the root it was built from.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.telephone.TelephoneView;
import com.lornevan.fmhmobile.library.views.rxrenewal.PreferredPharmacyView;

public final class ViewVideovisitCommunicationPrefsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final PreferredPharmacyView pharmvPref;

  @NonNull
  public final ScrollView svMainLayout;

  @NonNull
  public final TelephoneView televPref;

  @NonNull
  public final LinearLayout viewPaymentReq;

  /**
   * Private; instances come only from bind, after each argument has passed its null check.
   */
  private ViewVideovisitCommunicationPrefsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnBack, @NonNull AppCompatButton btnNext,
      @NonNull PreferredPharmacyView pharmvPref, @NonNull ScrollView svMainLayout,
      @NonNull TelephoneView televPref, @NonNull LinearLayout viewPaymentReq) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnNext = btnNext;
    this.pharmvPref = pharmvPref;
    this.svMainLayout = svMainLayout;
    this.televPref = televPref;
    this.viewPaymentReq = viewPaymentReq;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideovisitCommunicationPrefsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideovisitCommunicationPrefsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_videovisit_communication_prefs, parent, false);
    // Done by hand because the inflate call above always passes false; a true flag with a null
    // parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideovisitCommunicationPrefsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.btn_back;
      AppCompatButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_next;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // findChildViewById is generic, so the result is typed by this assignment; a view with this
      // id but another class throws ClassCastException here.
      id = R.id.pharmv_pref;
      PreferredPharmacyView pharmvPref = ViewBindings.findChildViewById(rootView, id);
      if (pharmvPref == null) {
        break missingId;
      }

      id = R.id.sv_mainLayout;
      ScrollView svMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (svMainLayout == null) {
        break missingId;
      }

      id = R.id.telev_pref;
      TelephoneView televPref = ViewBindings.findChildViewById(rootView, id);
      if (televPref == null) {
        break missingId;
      }

      id = R.id.view_payment_req;
      LinearLayout viewPaymentReq = ViewBindings.findChildViewById(rootView, id);
      if (viewPaymentReq == null) {
        break missingId;
      }

      // The root itself is cast to RelativeLayout, the type getRoot returns.
      return new ViewVideovisitCommunicationPrefsBinding((RelativeLayout) rootView, btnBack,
          btnNext, pharmvPref, svMainLayout, televPref, viewPaymentReq);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
