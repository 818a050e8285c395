/*
 * Gives typed access to the next-available-appointment layout, whose LinearLayout root holds
 * button and result containers, a location list, an included toolbar, many text views and a
 * loading view. inflate builds the tree and passes its root to bind. bind checks every required
 * child in a fixed order, binds the toolbar layout as soon as it is found, and throws naming the
 * first id that is missing. Once built, the root and all fifteen children are fixed in final
 * fields.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.LoadingView;

public final class ViewNextavailableApptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final LinearLayout layoutFnaFound;

  @NonNull
  public final LinearLayout layoutNextAvailable;

  @NonNull
  public final RecyclerView rvLocation;

  /**
   * Held as a nested binding rather than a View, so the toolbar's own children are reached through
   * it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvCantfind;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvFna;

  @NonNull
  public final TextView tvNextavailableIntro;

  @NonNull
  public final TextView tvNoApptOpenings;

  @NonNull
  public final TextView tvPickDate;

  @NonNull
  public final TextView tvPickDiffProvider;

  @NonNull
  public final TextView tvPickDiffType;

  @NonNull
  public final TextView tvTimenote;

  /**
   * Looked up under R.id.viewLoading, the last id checked by bind.
   */
  @NonNull
  public final LoadingView viewLoading;

  /**
   * Parameters follow the same order as the fields and the arguments passed in bind. Reordering
   * either side would swap views of the same type without any compile error, since most of them
   * are TextView.
   */
  private ViewNextavailableApptBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutButtons, @NonNull LinearLayout layoutFnaFound,
      @NonNull LinearLayout layoutNextAvailable, @NonNull RecyclerView rvLocation,
      @NonNull ToolbarBinding toolbar, @NonNull TextView tvCantfind, @NonNull TextView tvDate,
      @NonNull TextView tvFna, @NonNull TextView tvNextavailableIntro,
      @NonNull TextView tvNoApptOpenings, @NonNull TextView tvPickDate,
      @NonNull TextView tvPickDiffProvider, @NonNull TextView tvPickDiffType,
      @NonNull TextView tvTimenote, @NonNull LoadingView viewLoading) {
    this.rootView = rootView;
    this.layoutButtons = layoutButtons;
    this.layoutFnaFound = layoutFnaFound;
    this.layoutNextAvailable = layoutNextAvailable;
    this.rvLocation = rvLocation;
    this.toolbar = toolbar;
    this.tvCantfind = tvCantfind;
    this.tvDate = tvDate;
    this.tvFna = tvFna;
    this.tvNextavailableIntro = tvNextavailableIntro;
    this.tvNoApptOpenings = tvNoApptOpenings;
    this.tvPickDate = tvPickDate;
    this.tvPickDiffProvider = tvPickDiffProvider;
    this.tvPickDiffType = tvPickDiffType;
    this.tvTimenote = tvTimenote;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNextavailableApptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNextavailableApptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call so the returned view is the layout's own LinearLayout
    // root, which bind casts. Attaching is done separately below.
    View root = inflater.inflate(R.layout.view_nextavailable_appt, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNextavailableApptBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Fifteen lookups run in a fixed order, and the block exits at the first null. With both
    // tv_date and tv_fna absent, only tv_date is reported.
    missingId: {
      id = R.id.layout_buttons;
      LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.layout_fna_found;
      LinearLayout layoutFnaFound = ViewBindings.findChildViewById(rootView, id);
      if (layoutFnaFound == null) {
        break missingId;
      }

      id = R.id.layout_next_available;
      LinearLayout layoutNextAvailable = ViewBindings.findChildViewById(rootView, id);
      if (layoutNextAvailable == null) {
        break missingId;
      }

      id = R.id.rv_location;
      RecyclerView rvLocation = ViewBindings.findChildViewById(rootView, id);
      if (rvLocation == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The included layout is bound at once, before the text-view lookups below. Its binding
      // exists only if layout_buttons through rv_location were all found.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Lookups continue after the toolbar with the same stop-at-first-missing rule.
      id = R.id.tv_cantfind;
      TextView tvCantfind = ViewBindings.findChildViewById(rootView, id);
      if (tvCantfind == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_fna;
      TextView tvFna = ViewBindings.findChildViewById(rootView, id);
      if (tvFna == null) {
        break missingId;
      }

      id = R.id.tv_nextavailable_intro;
      TextView tvNextavailableIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvNextavailableIntro == null) {
        break missingId;
      }

      id = R.id.tv_no_appt_openings;
      TextView tvNoApptOpenings = ViewBindings.findChildViewById(rootView, id);
      if (tvNoApptOpenings == null) {
        break missingId;
      }

      id = R.id.tv_pick_date;
      TextView tvPickDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPickDate == null) {
        break missingId;
      }

      id = R.id.tv_pick_diff_provider;
      TextView tvPickDiffProvider = ViewBindings.findChildViewById(rootView, id);
      if (tvPickDiffProvider == null) {
        break missingId;
      }

      id = R.id.tv_pick_diff_type;
      TextView tvPickDiffType = ViewBindings.findChildViewById(rootView, id);
      if (tvPickDiffType == null) {
        break missingId;
      }

      id = R.id.tv_timenote;
      TextView tvTimenote = ViewBindings.findChildViewById(rootView, id);
      if (tvTimenote == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      LoadingView viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      // Argument order must match the constructor, with binding_toolbar taking the toolbar slot.
      // The cast requires a LinearLayout root or throws ClassCastException.
      return new ViewNextavailableApptBinding((LinearLayout) rootView, layoutButtons, layoutFnaFound,
          layoutNextAvailable, rvLocation, binding_toolbar, tvCantfind, tvDate, tvFna,
          tvNextavailableIntro, tvNoApptOpenings, tvPickDate, tvPickDiffProvider, tvPickDiffType,
          tvTimenote, viewLoading);
    }
    // getResourceName maps the last assigned id to its full resource name. For example, a missing
    // viewLoading is reported by its resource name after all fourteen earlier checks have passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
