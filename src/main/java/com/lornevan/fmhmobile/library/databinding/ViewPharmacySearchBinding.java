/*
 * Binds the pharmacy search screen: inflate loads R.layout.view_pharmacy_search, and bind resolves
 * 26 child views by id into public final fields under a ConstraintLayout root. Two children,
 * progressBar and toolbar, are included layouts, so bind wraps each in its own binding,
 * BlockingProgressFrameBinding and ToolbarBinding, and not in a plain view type. Every lookup is
 * required. The first missing id, in declaration order, ends bind with a NullPointerException that
 * names it, and no partly filled instance is ever built.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.FMHMaterialDropDown;
import com.lornevan.fmhmobile.library.custom.SaneSwipeRefreshLayout;

public final class ViewPharmacySearchBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnChange;

  @NonNull
  public final AppCompatButton btnClearSearch;

  @NonNull
  public final AppCompatButton btnSearch;

  @NonNull
  public final CheckBox cb24hour;

  @NonNull
  public final ScrollView dataLayout;

  @NonNull
  public final FMHMaterialDropDown distanceDropdown;

  @NonNull
  public final EditText edCity;

  @NonNull
  public final EditText edPharmacyName;

  @NonNull
  public final EditText edZipcode;

  @NonNull
  public final LinearLayout layout24hour;

  @NonNull
  public final LinearLayout layoutAdvanced;

  @NonNull
  public final LinearLayout llBtnGroup;

  @NonNull
  public final LinearLayout llNoPermissions;

  @NonNull
  public final FMHMaterialDropDown nearmeDropdown;

  /**
   * Nested binding for the included progressBar layout; its inner views are reached through this
   * object, not through fields here.
   */
  @NonNull
  public final BlockingProgressFrameBinding progressBar;

  @NonNull
  public final RecyclerView rvPharmacies;

  @NonNull
  public final SaneSwipeRefreshLayout swipeContainer;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextInputLayout tilCity;

  @NonNull
  public final TextInputLayout tilName;

  @NonNull
  public final TextInputLayout tilZipcode;

  /**
   * Nested binding for the included toolbar layout, built from the view with id toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvEmptyList;

  @NonNull
  public final TextView tvNoPermissions;

  @NonNull
  public final TextView tvOnly24hour;

  @NonNull
  public final TextView tvSettings;

  /**
   * Private, so instances come only from bind. The argument order must match the call in bind,
   * because several parameters share a type, such as the three AppCompatButtons and the four
   * TextViews, and a swap would still compile.
   */
  private ViewPharmacySearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnChange, @NonNull AppCompatButton btnClearSearch,
      @NonNull AppCompatButton btnSearch, @NonNull CheckBox cb24hour,
      @NonNull ScrollView dataLayout, @NonNull FMHMaterialDropDown distanceDropdown,
      @NonNull EditText edCity, @NonNull EditText edPharmacyName, @NonNull EditText edZipcode,
      @NonNull LinearLayout layout24hour, @NonNull LinearLayout layoutAdvanced,
      @NonNull LinearLayout llBtnGroup, @NonNull LinearLayout llNoPermissions,
      @NonNull FMHMaterialDropDown nearmeDropdown, @NonNull BlockingProgressFrameBinding progressBar,
      @NonNull RecyclerView rvPharmacies, @NonNull SaneSwipeRefreshLayout swipeContainer,
      @NonNull TabLayout tabs, @NonNull TextInputLayout tilCity, @NonNull TextInputLayout tilName,
      @NonNull TextInputLayout tilZipcode, @NonNull ToolbarBinding toolbar,
      @NonNull TextView tvEmptyList, @NonNull TextView tvNoPermissions,
      @NonNull TextView tvOnly24hour, @NonNull TextView tvSettings) {
    this.rootView = rootView;
    this.btnChange = btnChange;
    this.btnClearSearch = btnClearSearch;
    this.btnSearch = btnSearch;
    this.cb24hour = cb24hour;
    this.dataLayout = dataLayout;
    this.distanceDropdown = distanceDropdown;
    this.edCity = edCity;
    this.edPharmacyName = edPharmacyName;
    this.edZipcode = edZipcode;
    this.layout24hour = layout24hour;
    this.layoutAdvanced = layoutAdvanced;
    this.llBtnGroup = llBtnGroup;
    this.llNoPermissions = llNoPermissions;
    this.nearmeDropdown = nearmeDropdown;
    this.progressBar = progressBar;
    this.rvPharmacies = rvPharmacies;
    this.swipeContainer = swipeContainer;
    this.tabs = tabs;
    this.tilCity = tilCity;
    this.tilName = tilName;
    this.tilZipcode = tilZipcode;
    this.toolbar = toolbar;
    this.tvEmptyList = tvEmptyList;
    this.tvNoPermissions = tvNoPermissions;
    this.tvOnly24hour = tvOnly24hour;
    this.tvSettings = tvSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPharmacySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPharmacySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, then adds the view only on request, so bind receives the
    // layout's root and not the parent. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.view_pharmacy_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPharmacySearchBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Labelled block: any null lookup breaks to the throw below, leaving id at the failing view's
    // id. Lookups stop at the first miss, so a later missing view is reported only once the
    // earlier ones exist.
    missingId: {
      id = R.id.btn_change;
      AppCompatButton btnChange = ViewBindings.findChildViewById(rootView, id);
      if (btnChange == null) {
        break missingId;
      }

      id = R.id.btn_clear_search;
      AppCompatButton btnClearSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnClearSearch == null) {
        break missingId;
      }

      id = R.id.btn_search;
      AppCompatButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.cb_24hour;
      CheckBox cb24hour = ViewBindings.findChildViewById(rootView, id);
      if (cb24hour == null) {
        break missingId;
      }

      id = R.id.data_layout;
      ScrollView dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.distance_dropdown;
      FMHMaterialDropDown distanceDropdown = ViewBindings.findChildViewById(rootView, id);
      if (distanceDropdown == null) {
        break missingId;
      }

      id = R.id.ed_city;
      EditText edCity = ViewBindings.findChildViewById(rootView, id);
      if (edCity == null) {
        break missingId;
      }

      id = R.id.ed_pharmacy_name;
      EditText edPharmacyName = ViewBindings.findChildViewById(rootView, id);
      if (edPharmacyName == null) {
        break missingId;
      }

      id = R.id.ed_zipcode;
      EditText edZipcode = ViewBindings.findChildViewById(rootView, id);
      if (edZipcode == null) {
        break missingId;
      }

      id = R.id.layout_24hour;
      LinearLayout layout24hour = ViewBindings.findChildViewById(rootView, id);
      if (layout24hour == null) {
        break missingId;
      }

      id = R.id.layout_advanced;
      LinearLayout layoutAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdvanced == null) {
        break missingId;
      }

      id = R.id.ll_btn_group;
      LinearLayout llBtnGroup = ViewBindings.findChildViewById(rootView, id);
      if (llBtnGroup == null) {
        break missingId;
      }

      id = R.id.ll_no_permissions;
      LinearLayout llNoPermissions = ViewBindings.findChildViewById(rootView, id);
      if (llNoPermissions == null) {
        break missingId;
      }

      id = R.id.nearme_dropdown;
      FMHMaterialDropDown nearmeDropdown = ViewBindings.findChildViewById(rootView, id);
      if (nearmeDropdown == null) {
        break missingId;
      }

      // Found as a plain View because it is the root of an included layout, whose own binding is
      // built next.
      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a real view. A failure
      // inside the nested bind propagates from there, not from this method's throw.
      BlockingProgressFrameBinding binding_progressBar = BlockingProgressFrameBinding.bind(progressBar);

      id = R.id.rv_pharmacies;
      RecyclerView rvPharmacies = ViewBindings.findChildViewById(rootView, id);
      if (rvPharmacies == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SaneSwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.til_city;
      TextInputLayout tilCity = ViewBindings.findChildViewById(rootView, id);
      if (tilCity == null) {
        break missingId;
      }

      id = R.id.til_name;
      TextInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
      if (tilName == null) {
        break missingId;
      }

      id = R.id.til_zipcode;
      TextInputLayout tilZipcode = ViewBindings.findChildViewById(rootView, id);
      if (tilZipcode == null) {
        break missingId;
      }

      // Same pattern as progressBar: a null check first, then the included layout's root goes to
      // its own binding.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_empty_list;
      TextView tvEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyList == null) {
        break missingId;
      }

      id = R.id.tv_no_permissions;
      TextView tvNoPermissions = ViewBindings.findChildViewById(rootView, id);
      if (tvNoPermissions == null) {
        break missingId;
      }

      id = R.id.tv_only_24hour;
      TextView tvOnly24hour = ViewBindings.findChildViewById(rootView, id);
      if (tvOnly24hour == null) {
        break missingId;
      }

      id = R.id.tv_settings;
      TextView tvSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; any other root type throws a ClassCastException here,
      // after every child lookup has passed. Passes the two nested bindings, not the raw included
      // views.
      return new ViewPharmacySearchBinding((ConstraintLayout) rootView, btnChange, btnClearSearch,
          btnSearch, cb24hour, dataLayout, distanceDropdown, edCity, edPharmacyName, edZipcode,
          layout24hour, layoutAdvanced, llBtnGroup, llNoPermissions, nearmeDropdown,
          binding_progressBar, rvPharmacies, swipeContainer, tabs, tilCity, tilName, tilZipcode,
          binding_toolbar, tvEmptyList, tvNoPermissions, tvOnly24hour, tvSettings);
    }
    // getResourceName yields the package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
