/*
 * Wraps the view_provider_searchfilter layout, whose root is a FrameLayout, and exposes
 * twenty-three children as typed fields. Besides checkboxes, text views, two RecyclerViews,
 * containers, a button and an image, the fields include the toolbar as a nested binding. The
 * inflate overloads create the layout and pass its root to bind. bind finds every child by id,
 * wraps the toolbar view in a ToolbarBinding, and only then calls the private constructor. Callers
 * with an already-inflated root can call bind directly, and getRoot hands back that root.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewProviderSearchfilterBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, whose return type is narrowed to FrameLayout, so callers
   * need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btApplyFilters;

  @NonNull
  public final CheckBox cbGenderFemale;

  @NonNull
  public final CheckBox cbGenderMale;

  @NonNull
  public final CheckBox cbNoNewpatients;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView ivClearFilters;

  @NonNull
  public final LinearLayout llFiltersApplied;

  @NonNull
  public final LinearLayout llNoNewpatients;

  @NonNull
  public final RecyclerView rvLocations;

  @NonNull
  public final RecyclerView rvSpecialties;

  /**
   * Holds the ToolbarBinding that bind builds from the view with id toolbar, not that view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvFilters;

  @NonNull
  public final TextView tvGenderFemale;

  @NonNull
  public final TextView tvGenderLabel;

  @NonNull
  public final TextView tvGenderMale;

  @NonNull
  public final TextView tvLocationsLabel;

  @NonNull
  public final TextView tvLocationsShowless;

  @NonNull
  public final TextView tvLocationsShowmore;

  @NonNull
  public final TextView tvNoNewpatients;

  @NonNull
  public final TextView tvSpecialtiesShowless;

  @NonNull
  public final TextView tvSpecialtiesShowmore;

  @NonNull
  public final TextView tvSpecialtyLabel;

  /**
   * Private and called only from bind, after every argument has been checked for null. The
   * argument order must match the call in bind: many parameters share a type, so two swapped
   * TextViews or CheckBoxes would still compile but land in the wrong fields.
   */
  private ViewProviderSearchfilterBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btApplyFilters, @NonNull CheckBox cbGenderFemale,
      @NonNull CheckBox cbGenderMale, @NonNull CheckBox cbNoNewpatients,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout header,
      @NonNull ImageView ivClearFilters, @NonNull LinearLayout llFiltersApplied,
      @NonNull LinearLayout llNoNewpatients, @NonNull RecyclerView rvLocations,
      @NonNull RecyclerView rvSpecialties, @NonNull ToolbarBinding toolbar,
      @NonNull TextView tvFilters, @NonNull TextView tvGenderFemale, @NonNull TextView tvGenderLabel,
      @NonNull TextView tvGenderMale, @NonNull TextView tvLocationsLabel,
      @NonNull TextView tvLocationsShowless, @NonNull TextView tvLocationsShowmore,
      @NonNull TextView tvNoNewpatients, @NonNull TextView tvSpecialtiesShowless,
      @NonNull TextView tvSpecialtiesShowmore, @NonNull TextView tvSpecialtyLabel) {
    this.rootView = rootView;
    this.btApplyFilters = btApplyFilters;
    this.cbGenderFemale = cbGenderFemale;
    this.cbGenderMale = cbGenderMale;
    this.cbNoNewpatients = cbNoNewpatients;
    this.constraintLayout = constraintLayout;
    this.header = header;
    this.ivClearFilters = ivClearFilters;
    this.llFiltersApplied = llFiltersApplied;
    this.llNoNewpatients = llNoNewpatients;
    this.rvLocations = rvLocations;
    this.rvSpecialties = rvSpecialties;
    this.toolbar = toolbar;
    this.tvFilters = tvFilters;
    this.tvGenderFemale = tvGenderFemale;
    this.tvGenderLabel = tvGenderLabel;
    this.tvGenderMale = tvGenderMale;
    this.tvLocationsLabel = tvLocationsLabel;
    this.tvLocationsShowless = tvLocationsShowless;
    this.tvLocationsShowmore = tvLocationsShowmore;
    this.tvNoNewpatients = tvNoNewpatients;
    this.tvSpecialtiesShowless = tvSpecialtiesShowless;
    this.tvSpecialtiesShowmore = tvSpecialtiesShowmore;
    this.tvSpecialtyLabel = tvSpecialtyLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProviderSearchfilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching, so the root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProviderSearchfilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only so the inflater can create matching layout params. Attaching is never
    // requested here, because that would make the inflater return parent instead of the layout
    // root that bind expects.
    View root = inflater.inflate(R.layout.view_provider_searchfilter, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProviderSearchfilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so whichever check fails leaves id naming that view
    // when control breaks out of this block to the exception code. The order of checks decides
    // which view is reported when several are missing. With both bt_apply_filters and tv_filters
    // absent, only bt_apply_filters is named, and none of the later lookups run.
    missingId: {
      id = R.id.bt_apply_filters;
      AppCompatButton btApplyFilters = ViewBindings.findChildViewById(rootView, id);
      if (btApplyFilters == null) {
        break missingId;
      }

      id = R.id.cb_gender_female;
      CheckBox cbGenderFemale = ViewBindings.findChildViewById(rootView, id);
      if (cbGenderFemale == null) {
        break missingId;
      }

      id = R.id.cb_gender_male;
      CheckBox cbGenderMale = ViewBindings.findChildViewById(rootView, id);
      if (cbGenderMale == null) {
        break missingId;
      }

      id = R.id.cb_no_newpatients;
      CheckBox cbNoNewpatients = ViewBindings.findChildViewById(rootView, id);
      if (cbNoNewpatients == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_clear_filters;
      ImageView ivClearFilters = ViewBindings.findChildViewById(rootView, id);
      if (ivClearFilters == null) {
        break missingId;
      }

      id = R.id.ll_filters_applied;
      LinearLayout llFiltersApplied = ViewBindings.findChildViewById(rootView, id);
      if (llFiltersApplied == null) {
        break missingId;
      }

      id = R.id.ll_no_newpatients;
      LinearLayout llNoNewpatients = ViewBindings.findChildViewById(rootView, id);
      if (llNoNewpatients == null) {
        break missingId;
      }

      id = R.id.rv_locations;
      RecyclerView rvLocations = ViewBindings.findChildViewById(rootView, id);
      if (rvLocations == null) {
        break missingId;
      }

      id = R.id.rv_specialties;
      RecyclerView rvSpecialties = ViewBindings.findChildViewById(rootView, id);
      if (rvSpecialties == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because only the binding built from it is kept. The null check
      // must come first, so that a missing toolbar is reported through the missing-view message
      // rather than by passing null on to ToolbarBinding.bind.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Anything this call throws propagates straight out of bind, not through the missing-view
      // message below, and the text-view lookups after it do not run in that case.
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      id = R.id.tv_filters;
      TextView tvFilters = ViewBindings.findChildViewById(rootView, id);
      if (tvFilters == null) {
        break missingId;
      }

      id = R.id.tv_gender_female;
      TextView tvGenderFemale = ViewBindings.findChildViewById(rootView, id);
      if (tvGenderFemale == null) {
        break missingId;
      }

      id = R.id.tv_gender_label;
      TextView tvGenderLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvGenderLabel == null) {
        break missingId;
      }

      id = R.id.tv_gender_male;
      TextView tvGenderMale = ViewBindings.findChildViewById(rootView, id);
      if (tvGenderMale == null) {
        break missingId;
      }

      id = R.id.tv_locations_label;
      TextView tvLocationsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationsLabel == null) {
        break missingId;
      }

      id = R.id.tv_locations_showless;
      TextView tvLocationsShowless = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationsShowless == null) {
        break missingId;
      }

      id = R.id.tv_locations_showmore;
      TextView tvLocationsShowmore = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationsShowmore == null) {
        break missingId;
      }

      id = R.id.tv_no_newpatients;
      TextView tvNoNewpatients = ViewBindings.findChildViewById(rootView, id);
      if (tvNoNewpatients == null) {
        break missingId;
      }

      id = R.id.tv_specialties_showless;
      TextView tvSpecialtiesShowless = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialtiesShowless == null) {
        break missingId;
      }

      id = R.id.tv_specialties_showmore;
      TextView tvSpecialtiesShowmore = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialtiesShowmore == null) {
        break missingId;
      }

      id = R.id.tv_specialty_label;
      TextView tvSpecialtyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialtyLabel == null) {
        break missingId;
      }

      // Casting to FrameLayout requires the layout root to be a FrameLayout; any other root type
      // throws ClassCastException here, after all the lookups have succeeded.
      return new ViewProviderSearchfilterBinding((FrameLayout) rootView, btApplyFilters,
          cbGenderFemale, cbGenderMale, cbNoNewpatients, constraintLayout, header,
          ivClearFilters, llFiltersApplied, llNoNewpatients, rvLocations, rvSpecialties,
          toolbarBinding, tvFilters, tvGenderFemale, tvGenderLabel, tvGenderMale,
          tvLocationsLabel, tvLocationsShowless, tvLocationsShowmore, tvNoNewpatients,
          tvSpecialtiesShowless, tvSpecialtiesShowmore, tvSpecialtyLabel);
    }
    // Reached only by a break from the block above. getResourceName renders the id as
    // package:id/entry, so a missing rv_locations yields a message ending in id/rv_locations.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
