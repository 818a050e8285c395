/*
 * Binds the view_videovisit_summary layout: a ConstraintLayout root whose children show a toolbar,
 * pharmacy details, a preferred-pharmacy view and several pairs of header and value text. inflate
 * builds the tree and forwards it to bind. bind resolves fifteen children in a fixed order,
 * wrapping the included toolbar in LighterToolbarBinding and storing the rest as typed views. The
 * first absent id ends the lookups and raises NullPointerException with that id's resource name;
 * otherwise the private constructor stores every reference and the binding is returned.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.rxrenewal.PreferredPharmacyView;

public final class ViewVideovisitSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the included toolbar's binding, not its View; the toolbar's root is available through
   * that binding's getRoot.
   */
  @NonNull
  public final LighterToolbarBinding lighterToolbar;

  @NonNull
  public final ConstraintLayout linkPharmacyLayout;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final TextView pharmAddress;

  @NonNull
  public final TextView pharmName;

  @NonNull
  public final TextView pharmNumber;

  @NonNull
  public final ImageView pharmacyAddressMarker;

  /**
   * Typed as the custom PreferredPharmacyView, so the generic lookup result is cast to that class
   * when bind assigns it. A view of another class under pharmv_pref fails there with
   * ClassCastException.
   */
  @NonNull
  public final PreferredPharmacyView pharmvPref;

  @NonNull
  public final TextView tvAddtlInfo;

  @NonNull
  public final TextView tvAddtlInfoHeader;

  @NonNull
  public final TextView tvPrefPharmHeader;

  @NonNull
  public final TextView tvReasons;

  @NonNull
  public final TextView tvReasonsLabel;

  @NonNull
  public final TextView tvTelePref;

  @NonNull
  public final TextView tvTelePrefHeader;

  /**
   * Only stores references; all checks happen in bind, which is the only caller shown.
   */
  private ViewVideovisitSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LighterToolbarBinding lighterToolbar,
      @NonNull ConstraintLayout linkPharmacyLayout, @NonNull LinearLayout mainContainer,
      @NonNull TextView pharmAddress, @NonNull TextView pharmName,
      @NonNull TextView pharmNumber, @NonNull ImageView pharmacyAddressMarker,
      @NonNull PreferredPharmacyView pharmvPref, @NonNull TextView tvAddtlInfo,
      @NonNull TextView tvAddtlInfoHeader, @NonNull TextView tvPrefPharmHeader,
      @NonNull TextView tvReasons, @NonNull TextView tvReasonsLabel,
      @NonNull TextView tvTelePref, @NonNull TextView tvTelePrefHeader) {
    this.rootView = rootView;
    this.lighterToolbar = lighterToolbar;
    this.linkPharmacyLayout = linkPharmacyLayout;
    this.mainContainer = mainContainer;
    this.pharmAddress = pharmAddress;
    this.pharmName = pharmName;
    this.pharmNumber = pharmNumber;
    this.pharmacyAddressMarker = pharmacyAddressMarker;
    this.pharmvPref = pharmvPref;
    this.tvAddtlInfo = tvAddtlInfo;
    this.tvAddtlInfoHeader = tvAddtlInfoHeader;
    this.tvPrefPharmHeader = tvPrefPharmHeader;
    this.tvReasons = tvReasons;
    this.tvReasonsLabel = tvReasonsLabel;
    this.tvTelePref = tvTelePref;
    this.tvTelePrefHeader = tvTelePrefHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideovisitSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the tree detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideovisitSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. If attachToParent is true, parent
    // must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.view_videovisit_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideovisitSummaryBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id, which is then reported.
    int id;
    // Order matters only for reporting. With both tv_reasons and tv_tele_pref absent, the block
    // exits at tv_reasons, and that id alone appears in the message.
    missingId: {
      id = R.id.lighter_toolbar;
      // Fetched as a plain View; its typed children are resolved inside
      // LighterToolbarBinding.bind.
      View lighterToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lighterToolbar == null) {
        break missingId;
      }
      // Runs before the remaining fourteen lookups, so it executes even if a later child is
      // missing and the whole bind then throws.
      LighterToolbarBinding binding_lighterToolbar = LighterToolbarBinding.bind(lighterToolbar);

      id = R.id.link_pharmacy_layout;
      ConstraintLayout linkPharmacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (linkPharmacyLayout == null) {
        break missingId;
      }

      id = R.id.main_container;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.pharm_address;
      TextView pharmAddress = ViewBindings.findChildViewById(rootView, id);
      if (pharmAddress == null) {
        break missingId;
      }

      id = R.id.pharm_name;
      TextView pharmName = ViewBindings.findChildViewById(rootView, id);
      if (pharmName == null) {
        break missingId;
      }

      id = R.id.pharm_number;
      TextView pharmNumber = ViewBindings.findChildViewById(rootView, id);
      if (pharmNumber == null) {
        break missingId;
      }

      id = R.id.pharmacy_address_marker;
      ImageView pharmacyAddressMarker = ViewBindings.findChildViewById(rootView, id);
      if (pharmacyAddressMarker == null) {
        break missingId;
      }

      id = R.id.pharmv_pref;
      PreferredPharmacyView pharmvPref = ViewBindings.findChildViewById(rootView, id);
      if (pharmvPref == null) {
        break missingId;
      }

      id = R.id.tv_addtl_info;
      TextView tvAddtlInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAddtlInfo == null) {
        break missingId;
      }

      id = R.id.tv_addtl_info_header;
      TextView tvAddtlInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvAddtlInfoHeader == null) {
        break missingId;
      }

      id = R.id.tv_pref_pharm_header;
      TextView tvPrefPharmHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPrefPharmHeader == null) {
        break missingId;
      }

      id = R.id.tv_reasons;
      TextView tvReasons = ViewBindings.findChildViewById(rootView, id);
      if (tvReasons == null) {
        break missingId;
      }

      id = R.id.tv_reasons_label;
      TextView tvReasonsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvReasonsLabel == null) {
        break missingId;
      }

      id = R.id.tv_tele_pref;
      TextView tvTelePref = ViewBindings.findChildViewById(rootView, id);
      if (tvTelePref == null) {
        break missingId;
      }

      id = R.id.tv_tele_pref_header;
      TextView tvTelePrefHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvTelePrefHeader == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root of another type fails with ClassCastException
      // before any binding is returned.
      return new ViewVideovisitSummaryBinding((ConstraintLayout) rootView, binding_lighterToolbar,
          linkPharmacyLayout, mainContainer, pharmAddress, pharmName, pharmNumber,
          pharmacyAddressMarker, pharmvPref, tvAddtlInfo, tvAddtlInfoHeader, tvPrefPharmHeader,
          tvReasons, tvReasonsLabel, tvTelePref, tvTelePrefHeader);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into the resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
