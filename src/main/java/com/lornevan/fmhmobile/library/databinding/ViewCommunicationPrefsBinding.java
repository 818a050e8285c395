/*
 * Holds typed references to four child views of one layout: two header TextViews, a
 * PreferredPharmacyView and a TelephoneView. inflate puts the layout's views directly into the
 * given parent and binds against that parent, which then serves as the root. bind checks the four
 * IDs in order and reports the first absent one by name.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.telephone.TelephoneView;
import com.lornevan.fmhmobile.library.views.rxrenewal.PreferredPharmacyView;

public final class ViewCommunicationPrefsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView lblPharmaheader;

  @NonNull
  public final TextView lblTnheader;

  @NonNull
  public final PreferredPharmacyView pharmvPref;

  @NonNull
  public final TelephoneView televPref;

  private ViewCommunicationPrefsBinding(@NonNull View rootView,
      @NonNull TextView lblPharmaheader, @NonNull TextView lblTnheader,
      @NonNull PreferredPharmacyView pharmvPref, @NonNull TelephoneView televPref) {
    this.rootView = rootView;
    this.lblPharmaheader = lblPharmaheader;
    this.lblTnheader = lblTnheader;
    this.pharmvPref = pharmvPref;
    this.televPref = televPref;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommunicationPrefsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // With no parent there is nowhere to attach the layout's views, so the call fails immediately
    // with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_communication_prefs, parent);
    // getRoot will return this parent. Lookups in bind can also match children the parent held
    // before this call.
    return bind(parent);
  }

  @NonNull
  public static ViewCommunicationPrefsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being checked, so a break leaves it naming the missing view. For
    // example, a missing telev_pref means the other three were already found.
    missingId: {
      id = R.id.lbl_pharmaheader;
      TextView lblPharmaheader = ViewBindings.findChildViewById(rootView, id);
      if (lblPharmaheader == null) {
        break missingId;
      }

      id = R.id.lbl_tnheader;
      TextView lblTnheader = ViewBindings.findChildViewById(rootView, id);
      if (lblTnheader == null) {
        break missingId;
      }

      id = R.id.pharmv_pref;
      // The custom view classes must match the layout's elements, because findChildViewById's
      // result is cast on assignment.
      PreferredPharmacyView pharmvPref = ViewBindings.findChildViewById(rootView, id);
      if (pharmvPref == null) {
        break missingId;
      }

      id = R.id.telev_pref;
      TelephoneView televPref = ViewBindings.findChildViewById(rootView, id);
      if (televPref == null) {
        break missingId;
      }

      return new ViewCommunicationPrefsBinding(rootView, lblPharmaheader, lblTnheader, pharmvPref,
          televPref);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
