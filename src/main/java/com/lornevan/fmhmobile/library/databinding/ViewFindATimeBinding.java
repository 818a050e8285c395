/*
 * Binds the view_find_a_time layout to typed references to its child views. inflate builds the
 * view tree from the layout resource, optionally adds it to a parent, and hands the root to bind.
 * bind looks up every required child by id and passes them all to the private constructor. An
 * instance is built only after every lookup succeeds, so each public field of a returned binding
 * holds a view. A missing id makes bind throw a NullPointerException naming that resource instead.
 * The root must be a NestedScrollView, and the toolbar child is wrapped in its own ToolbarBinding
 * rather than stored as a view.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.FMHMaterialDropDown;

/**
 * getRoot is the one ViewBinding method implemented here; every other member is a final reference
 * into the tree that bind was given.
 */
public final class ViewFindATimeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed NestedScrollView because bind casts
   * the root to that class before storing it.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public field below is filled by bind from the child with the matching id, with underscore
   * ids written in camel case; for example, beforeafter_time_dropdown becomes
   * beforeafterTimeDropdown.
   */
  @NonNull
  public final FMHMaterialDropDown beforeafterTimeDropdown;

  @NonNull
  public final FMHMaterialDropDown betweenBegintimeDropdown;

  @NonNull
  public final FMHMaterialDropDown betweenEndtimeDropdown;

  /**
   * Typed as AppCompatButton, so the view at btn_accept_preference must be that class or bind
   * throws ClassCastException; btnAddPref below only needs to be a Button.
   */
  @NonNull
  public final AppCompatButton btnAcceptPreference;

  @NonNull
  public final Button btnAddPref;

  @NonNull
  public final AppCompatButton btnCancelPreference;

  @NonNull
  public final AppCompatButton btnCancelTime;

  @NonNull
  public final AppCompatButton btnDone;

  /**
   * Like every field here, the check boxes are bare references: this class never reads or sets
   * their checked state.
   */
  @NonNull
  public final CheckBox cbFri;

  @NonNull
  public final CheckBox cbMon;

  @NonNull
  public final CheckBox cbSat;

  @NonNull
  public final CheckBox cbSun;

  @NonNull
  public final CheckBox cbThu;

  @NonNull
  public final CheckBox cbTue;

  @NonNull
  public final CheckBox cbWed;

  @NonNull
  public final ConstraintLayout clAddPref;

  @NonNull
  public final LinearLayout friLayout;

  @NonNull
  public final ConstraintLayout glDays;

  @NonNull
  public final FrameLayout layoutDetails;

  @NonNull
  public final LinearLayout llTimes;

  @NonNull
  public final LinearLayout llWindow;

  @NonNull
  public final LinearLayout monLayout;

  @NonNull
  public final LinearLayout preferenceBtnLayout;

  /**
   * bind attaches no adapter or layout manager to either RecyclerView; it only stores them.
   */
  @NonNull
  public final RecyclerView rvLocationDetails;

  @NonNull
  public final RecyclerView rvRequestList;

  @NonNull
  public final LinearLayout satLayout;

  @NonNull
  public final LinearLayout sunLayout;

  @NonNull
  public final LinearLayout thurLayout;

  /**
   * This field is a nested binding rather than a view: bind finds the view with id toolbar and
   * stores what ToolbarBinding.bind returns for it, so the toolbar's children are reached through
   * this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final LinearLayout tuesLayout;

  @NonNull
  public final TextView tvBlank;

  @NonNull
  public final TextView tvChooseLabel;

  @NonNull
  public final TextView tvDaysTimeLabel;

  @NonNull
  public final TextView tvFri;

  @NonNull
  public final TextView tvLocationsLabel;

  @NonNull
  public final TextView tvMon;

  @NonNull
  public final TextView tvOrglabel;

  @NonNull
  public final TextView tvSat;

  @NonNull
  public final TextView tvSun;

  @NonNull
  public final TextView tvThu;

  @NonNull
  public final TextView tvTue;

  @NonNull
  public final TextView tvWed;

  @NonNull
  public final TextView tvWorkAround;

  @NonNull
  public final LinearLayout wedsLayout;

  @NonNull
  public final FMHMaterialDropDown whenDropDown;

  @NonNull
  public final FMHMaterialDropDown windowDropdown;

  /**
   * The constructor is private, so bind is the only entry point, and bind passes each argument
   * only after checking it is non-null. Many parameters share a type, so a swapped argument in
   * bind's return would still compile; keep the two lists in the same order.
   */
  private ViewFindATimeBinding(@NonNull NestedScrollView rootView,
      @NonNull FMHMaterialDropDown beforeafterTimeDropdown,
      @NonNull FMHMaterialDropDown betweenBegintimeDropdown,
      @NonNull FMHMaterialDropDown betweenEndtimeDropdown,
      @NonNull AppCompatButton btnAcceptPreference, @NonNull Button btnAddPref,
      @NonNull AppCompatButton btnCancelPreference, @NonNull AppCompatButton btnCancelTime,
      @NonNull AppCompatButton btnDone, @NonNull CheckBox cbFri, @NonNull CheckBox cbMon,
      @NonNull CheckBox cbSat, @NonNull CheckBox cbSun, @NonNull CheckBox cbThu,
      @NonNull CheckBox cbTue, @NonNull CheckBox cbWed, @NonNull ConstraintLayout clAddPref,
      @NonNull LinearLayout friLayout, @NonNull ConstraintLayout glDays,
      @NonNull FrameLayout layoutDetails, @NonNull LinearLayout llTimes,
      @NonNull LinearLayout llWindow, @NonNull LinearLayout monLayout,
      @NonNull LinearLayout preferenceBtnLayout, @NonNull RecyclerView rvLocationDetails,
      @NonNull RecyclerView rvRequestList, @NonNull LinearLayout satLayout,
      @NonNull LinearLayout sunLayout, @NonNull LinearLayout thurLayout,
      @NonNull ToolbarBinding toolbar, @NonNull LinearLayout tuesLayout, @NonNull TextView tvBlank,
      @NonNull TextView tvChooseLabel, @NonNull TextView tvDaysTimeLabel, @NonNull TextView tvFri,
      @NonNull TextView tvLocationsLabel, @NonNull TextView tvMon, @NonNull TextView tvOrglabel,
      @NonNull TextView tvSat, @NonNull TextView tvSun, @NonNull TextView tvThu,
      @NonNull TextView tvTue, @NonNull TextView tvWed, @NonNull TextView tvWorkAround,
      @NonNull LinearLayout wedsLayout, @NonNull FMHMaterialDropDown whenDropDown,
      @NonNull FMHMaterialDropDown windowDropdown) {
    // rootView arrives already cast by bind, so a layout whose root changed class fails there with
    // a ClassCastException, never here.
    this.rootView = rootView;
    this.beforeafterTimeDropdown = beforeafterTimeDropdown;
    this.betweenBegintimeDropdown = betweenBegintimeDropdown;
    this.betweenEndtimeDropdown = betweenEndtimeDropdown;
    this.btnAcceptPreference = btnAcceptPreference;
    this.btnAddPref = btnAddPref;
    this.btnCancelPreference = btnCancelPreference;
    this.btnCancelTime = btnCancelTime;
    this.btnDone = btnDone;
    this.cbFri = cbFri;
    this.cbMon = cbMon;
    this.cbSat = cbSat;
    this.cbSun = cbSun;
    this.cbThu = cbThu;
    this.cbTue = cbTue;
    this.cbWed = cbWed;
    this.clAddPref = clAddPref;
    this.friLayout = friLayout;
    this.glDays = glDays;
    this.layoutDetails = layoutDetails;
    this.llTimes = llTimes;
    this.llWindow = llWindow;
    this.monLayout = monLayout;
    this.preferenceBtnLayout = preferenceBtnLayout;
    this.rvLocationDetails = rvLocationDetails;
    this.rvRequestList = rvRequestList;
    this.satLayout = satLayout;
    this.sunLayout = sunLayout;
    this.thurLayout = thurLayout;
    this.toolbar = toolbar;
    this.tuesLayout = tuesLayout;
    this.tvBlank = tvBlank;
    this.tvChooseLabel = tvChooseLabel;
    this.tvDaysTimeLabel = tvDaysTimeLabel;
    this.tvFri = tvFri;
    this.tvLocationsLabel = tvLocationsLabel;
    this.tvMon = tvMon;
    this.tvOrglabel = tvOrglabel;
    this.tvSat = tvSat;
    this.tvSun = tvSun;
    this.tvThu = tvThu;
    this.tvTue = tvTue;
    this.tvWed = tvWed;
    this.tvWorkAround = tvWorkAround;
    this.wedsLayout = wedsLayout;
    this.whenDropDown = whenDropDown;
    this.windowDropdown = windowDropdown;
  }

  /**
   * Returns the same NestedScrollView on every call: the view created by inflate or the one passed
   * to bind.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach. With no parent, the inflater has nothing
   * to build layout params from, so the root's layout_ attributes are not applied.
   */
  @NonNull
  public static ViewFindATimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFindATimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to parent without
    // adding the view; addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.view_find_a_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Because bind runs after any addView, a layout missing a required id throws from inflate
    // after the root may already sit in parent.
    return bind(root);
  }

  /**
   * Works for any view inflated from view_find_a_time, not only one made by inflate.
   */
  @NonNull
  public static ViewFindATimeBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block; its id is then reported.
    int id;
    // id is assigned before each lookup, so when a lookup breaks out it still holds the id that
    // failed. Only the first failure in lookup order is reported: if cb_mon and tv_sun are both
    // absent, the message names cb_mon.
    missingId: {
      id = R.id.beforeafter_time_dropdown;
      // findChildViewById returns null when no view under the root has this id. If a view exists
      // but is not an FMHMaterialDropDown, the assignment throws ClassCastException instead of
      // breaking out.
      FMHMaterialDropDown beforeafterTimeDropdown = ViewBindings.findChildViewById(rootView, id);
      if (beforeafterTimeDropdown == null) {
        break missingId;
      }

      id = R.id.between_begintime_dropdown;
      FMHMaterialDropDown betweenBegintimeDropdown = ViewBindings.findChildViewById(rootView, id);
      if (betweenBegintimeDropdown == null) {
        break missingId;
      }

      id = R.id.between_endtime_dropdown;
      FMHMaterialDropDown betweenEndtimeDropdown = ViewBindings.findChildViewById(rootView, id);
      if (betweenEndtimeDropdown == null) {
        break missingId;
      }

      id = R.id.btn_accept_preference;
      AppCompatButton btnAcceptPreference = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptPreference == null) {
        break missingId;
      }

      id = R.id.btn_add_pref;
      // Plain Button suffices here, so any Button subclass in the layout passes this assignment,
      // AppCompatButton included.
      Button btnAddPref = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPref == null) {
        break missingId;
      }

      id = R.id.btn_cancel_preference;
      AppCompatButton btnCancelPreference = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelPreference == null) {
        break missingId;
      }

      id = R.id.btn_cancel_time;
      AppCompatButton btnCancelTime = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelTime == null) {
        break missingId;
      }

      id = R.id.btn_done;
      AppCompatButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      // Lookups follow the alphabetical order of the id names, not the order of the views in the
      // layout; for example, cb_fri is checked and reported before cb_mon.
      id = R.id.cb_fri;
      CheckBox cbFri = ViewBindings.findChildViewById(rootView, id);
      if (cbFri == null) {
        break missingId;
      }

      id = R.id.cb_mon;
      CheckBox cbMon = ViewBindings.findChildViewById(rootView, id);
      if (cbMon == null) {
        break missingId;
      }

      id = R.id.cb_sat;
      CheckBox cbSat = ViewBindings.findChildViewById(rootView, id);
      if (cbSat == null) {
        break missingId;
      }

      id = R.id.cb_sun;
      CheckBox cbSun = ViewBindings.findChildViewById(rootView, id);
      if (cbSun == null) {
        break missingId;
      }

      id = R.id.cb_thu;
      CheckBox cbThu = ViewBindings.findChildViewById(rootView, id);
      if (cbThu == null) {
        break missingId;
      }

      id = R.id.cb_tue;
      CheckBox cbTue = ViewBindings.findChildViewById(rootView, id);
      if (cbTue == null) {
        break missingId;
      }

      id = R.id.cb_wed;
      CheckBox cbWed = ViewBindings.findChildViewById(rootView, id);
      if (cbWed == null) {
        break missingId;
      }

      id = R.id.cl_add_pref;
      ConstraintLayout clAddPref = ViewBindings.findChildViewById(rootView, id);
      if (clAddPref == null) {
        break missingId;
      }

      id = R.id.friLayout;
      LinearLayout friLayout = ViewBindings.findChildViewById(rootView, id);
      if (friLayout == null) {
        break missingId;
      }

      id = R.id.gl_days;
      ConstraintLayout glDays = ViewBindings.findChildViewById(rootView, id);
      if (glDays == null) {
        break missingId;
      }

      id = R.id.layout_details;
      FrameLayout layoutDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetails == null) {
        break missingId;
      }

      id = R.id.ll_times;
      LinearLayout llTimes = ViewBindings.findChildViewById(rootView, id);
      if (llTimes == null) {
        break missingId;
      }

      id = R.id.ll_window;
      LinearLayout llWindow = ViewBindings.findChildViewById(rootView, id);
      if (llWindow == null) {
        break missingId;
      }

      id = R.id.monLayout;
      LinearLayout monLayout = ViewBindings.findChildViewById(rootView, id);
      if (monLayout == null) {
        break missingId;
      }

      id = R.id.preference_btn_layout;
      LinearLayout preferenceBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (preferenceBtnLayout == null) {
        break missingId;
      }

      id = R.id.rv_location_details;
      RecyclerView rvLocationDetails = ViewBindings.findChildViewById(rootView, id);
      if (rvLocationDetails == null) {
        break missingId;
      }

      id = R.id.rv_request_list;
      RecyclerView rvRequestList = ViewBindings.findChildViewById(rootView, id);
      if (rvRequestList == null) {
        break missingId;
      }

      id = R.id.satLayout;
      LinearLayout satLayout = ViewBindings.findChildViewById(rootView, id);
      if (satLayout == null) {
        break missingId;
      }

      id = R.id.sunLayout;
      LinearLayout sunLayout = ViewBindings.findChildViewById(rootView, id);
      if (sunLayout == null) {
        break missingId;
      }

      id = R.id.thurLayout;
      LinearLayout thurLayout = ViewBindings.findChildViewById(rootView, id);
      if (thurLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is looked up as a plain View because it is handed to ToolbarBinding.bind
      // rather than stored; only its presence is checked here.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so anything ToolbarBinding.bind throws surfaces
      // ahead of a later missing id such as tuesLayout.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tuesLayout;
      LinearLayout tuesLayout = ViewBindings.findChildViewById(rootView, id);
      if (tuesLayout == null) {
        break missingId;
      }

      id = R.id.tv_blank;
      TextView tvBlank = ViewBindings.findChildViewById(rootView, id);
      if (tvBlank == null) {
        break missingId;
      }

      id = R.id.tv_choose_label;
      TextView tvChooseLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseLabel == null) {
        break missingId;
      }

      id = R.id.tv_days_time_label;
      TextView tvDaysTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDaysTimeLabel == null) {
        break missingId;
      }

      id = R.id.tv_fri;
      TextView tvFri = ViewBindings.findChildViewById(rootView, id);
      if (tvFri == null) {
        break missingId;
      }

      id = R.id.tv_locations_label;
      TextView tvLocationsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationsLabel == null) {
        break missingId;
      }

      id = R.id.tv_mon;
      TextView tvMon = ViewBindings.findChildViewById(rootView, id);
      if (tvMon == null) {
        break missingId;
      }

      id = R.id.tv_orglabel;
      TextView tvOrglabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOrglabel == null) {
        break missingId;
      }

      id = R.id.tv_sat;
      TextView tvSat = ViewBindings.findChildViewById(rootView, id);
      if (tvSat == null) {
        break missingId;
      }

      id = R.id.tv_sun;
      TextView tvSun = ViewBindings.findChildViewById(rootView, id);
      if (tvSun == null) {
        break missingId;
      }

      id = R.id.tv_thu;
      TextView tvThu = ViewBindings.findChildViewById(rootView, id);
      if (tvThu == null) {
        break missingId;
      }

      id = R.id.tv_tue;
      TextView tvTue = ViewBindings.findChildViewById(rootView, id);
      if (tvTue == null) {
        break missingId;
      }

      id = R.id.tv_wed;
      TextView tvWed = ViewBindings.findChildViewById(rootView, id);
      if (tvWed == null) {
        break missingId;
      }

      id = R.id.tv_work_around;
      TextView tvWorkAround = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkAround == null) {
        break missingId;
      }

      id = R.id.wedsLayout;
      LinearLayout wedsLayout = ViewBindings.findChildViewById(rootView, id);
      if (wedsLayout == null) {
        break missingId;
      }

      id = R.id.when_drop_down;
      FMHMaterialDropDown whenDropDown = ViewBindings.findChildViewById(rootView, id);
      if (whenDropDown == null) {
        break missingId;
      }

      // window_dropdown is the last lookup; failing here means every other required view was
      // found.
      id = R.id.window_dropdown;
      FMHMaterialDropDown windowDropdown = ViewBindings.findChildViewById(rootView, id);
      if (windowDropdown == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The cast throws ClassCastException
      // when the layout root is not a NestedScrollView, and binding_toolbar goes where the toolbar
      // view would otherwise sit.
      return new ViewFindATimeBinding((NestedScrollView) rootView, beforeafterTimeDropdown,
          betweenBegintimeDropdown, betweenEndtimeDropdown, btnAcceptPreference, btnAddPref,
          btnCancelPreference, btnCancelTime, btnDone, cbFri, cbMon, cbSat, cbSun, cbThu, cbTue,
          cbWed, clAddPref, friLayout, glDays, layoutDetails, llTimes, llWindow, monLayout,
          preferenceBtnLayout, rvLocationDetails, rvRequestList, satLayout, sunLayout, thurLayout,
          binding_toolbar, tuesLayout, tvBlank, tvChooseLabel, tvDaysTimeLabel, tvFri,
          tvLocationsLabel, tvMon, tvOrglabel, tvSat, tvSun, tvThu, tvTue, tvWed, tvWorkAround,
          wedsLayout, whenDropDown, windowDropdown);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the layout id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a partly filled binding,
    // which keeps the @NonNull return true on every path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
