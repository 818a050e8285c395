/*
 * Binds a layout under a FrameLayout root holding a floating action button with a count label, a
 * filter strip with a clear icon and label, a search EditText, a RecyclerView, an empty-state
 * label and an included toolbar. inflate creates the root unattached, adds it to the parent only
 * on request, then hands it to bind. bind resolves every child by id in a fixed order and throws
 * naming the first absent one. The toolbar is found as a plain view and wrapped by
 * ToolbarBinding.bind, so this binding holds a nested binding for it.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lornevan.fmhmobile.library.R;

public final class ViewFindAProviderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final TextView fabCount;

  @NonNull
  public final ImageView ivClearFilters;

  @NonNull
  public final LinearLayout llFiltersApplied;

  @NonNull
  public final EditText providerSearch;

  @NonNull
  public final RecyclerView rvProvider;

  /**
   * A nested binding for the included toolbar rather than a View: reach the toolbar's children
   * through its fields and its top view through its getRoot.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvFilters;

  @NonNull
  public final TextView tvNoproviders;

  private ViewFindAProviderBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull TextView fabCount,
      @NonNull ImageView ivClearFilters, @NonNull LinearLayout llFiltersApplied,
      @NonNull EditText providerSearch, @NonNull RecyclerView rvProvider,
      @NonNull ToolbarBinding toolbar, @NonNull TextView tvFilters,
      @NonNull TextView tvNoproviders) {
    this.rootView = rootView;
    this.fab = fab;
    this.fabCount = fabCount;
    this.ivClearFilters = ivClearFilters;
    this.llFiltersApplied = llFiltersApplied;
    this.providerSearch = providerSearch;
    this.rvProvider = rvProvider;
    this.toolbar = toolbar;
    this.tvFilters = tvFilters;
    this.tvNoproviders = tvNoproviders;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFindAProviderBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view detached with no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFindAProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params for that parent; the
    // addView below attaches it only when requested.
    View root = inflater.inflate(R.layout.view_find_a_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFindAProviderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow field order, so when several views are absent the error names the earliest
      // one, for example fab before rv_provider.
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fab_count;
      TextView fabCount = ViewBindings.findChildViewById(rootView, id);
      if (fabCount == null) {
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

      id = R.id.provider_search;
      EditText providerSearch = ViewBindings.findChildViewById(rootView, id);
      if (providerSearch == null) {
        break missingId;
      }

      id = R.id.rv_provider;
      RecyclerView rvProvider = ViewBindings.findChildViewById(rootView, id);
      if (rvProvider == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because the included layout's top view type is not fixed here; it
      // must exist before it can be wrapped.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Wrapping happens as soon as the toolbar is found, before tv_filters and tv_noproviders are
      // checked.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_filters;
      TextView tvFilters = ViewBindings.findChildViewById(rootView, id);
      if (tvFilters == null) {
        break missingId;
      }

      id = R.id.tv_noproviders;
      TextView tvNoproviders = ViewBindings.findChildViewById(rootView, id);
      if (tvNoproviders == null) {
        break missingId;
      }

      // The root is cast without a lookup, so a layout whose top view is not a FrameLayout fails
      // with a ClassCastException rather than the missing-view message.
      return new ViewFindAProviderBinding((FrameLayout) rootView, fab, fabCount, ivClearFilters,
          llFiltersApplied, providerSearch, rvProvider, binding_toolbar, tvFilters, tvNoproviders);
    }
    // Reached only through a break, with id left holding the first missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
