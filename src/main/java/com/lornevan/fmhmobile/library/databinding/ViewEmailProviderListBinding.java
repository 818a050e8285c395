/*
 * Binds the provider list layout under a ConstraintLayout root, exposing a back button, a
 * NestedScrollView, a nested ConstraintLayout, a RecyclerView and several text labels. inflate
 * builds the tree from R.layout.view_email_provider_list and calls bind, which resolves nine child
 * ids in a fixed order and passes them to the private constructor. If any id is absent, bind stops
 * at it and throws, so no binding ever holds a missing view. Fields are public final and set once,
 * so callers read them directly instead of searching the tree again.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewEmailProviderListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final TextView contactOrgLabel;

  /**
   * A separate ConstraintLayout from rootView, found by its own id under the root.
   */
  @NonNull
  public final ConstraintLayout layoutProvider;

  @NonNull
  public final TextView providerNotAllow;

  @NonNull
  public final RecyclerView rvProvider;

  @NonNull
  public final TextView screenInstructions;

  @NonNull
  public final TextView selectedOrg;

  @NonNull
  public final NestedScrollView svProvider;

  private ViewEmailProviderListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnBack, @NonNull LinearLayout btnLayout,
      @NonNull TextView contactOrgLabel, @NonNull ConstraintLayout layoutProvider,
      @NonNull TextView providerNotAllow, @NonNull RecyclerView rvProvider,
      @NonNull TextView screenInstructions, @NonNull TextView selectedOrg,
      @NonNull NestedScrollView svProvider) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnLayout = btnLayout;
    this.contactOrgLabel = contactOrgLabel;
    this.layoutProvider = layoutProvider;
    this.providerNotAllow = providerNotAllow;
    this.rvProvider = rvProvider;
    this.screenInstructions = screenInstructions;
    this.selectedOrg = selectedOrg;
    this.svProvider = svProvider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the returned root is standalone and carries no layout
   * params from a container.
   */
  @NonNull
  public static ViewEmailProviderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always uses attach false, and the root is added by hand afterwards, so both cases
   * reach bind the same way. A true flag with a null parent throws NullPointerException at
   * addView.
   */
  @NonNull
  public static ViewEmailProviderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_email_provider_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout for the final cast. Lookups run from btn_back
   * through sv_provider. If rv_provider and sv_provider are both missing, the first five succeed,
   * the search stops at rv_provider, and only that name appears in the error.
   */
  @NonNull
  public static ViewEmailProviderListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_back;
      AppCompatButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_layout;
      LinearLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.contact_org_label;
      TextView contactOrgLabel = ViewBindings.findChildViewById(rootView, id);
      if (contactOrgLabel == null) {
        break missingId;
      }

      id = R.id.layout_provider;
      ConstraintLayout layoutProvider = ViewBindings.findChildViewById(rootView, id);
      if (layoutProvider == null) {
        break missingId;
      }

      id = R.id.provider_not_allow;
      TextView providerNotAllow = ViewBindings.findChildViewById(rootView, id);
      if (providerNotAllow == null) {
        break missingId;
      }

      id = R.id.rv_provider;
      RecyclerView rvProvider = ViewBindings.findChildViewById(rootView, id);
      if (rvProvider == null) {
        break missingId;
      }

      id = R.id.screen_instructions;
      TextView screenInstructions = ViewBindings.findChildViewById(rootView, id);
      if (screenInstructions == null) {
        break missingId;
      }

      id = R.id.selected_org;
      TextView selectedOrg = ViewBindings.findChildViewById(rootView, id);
      if (selectedOrg == null) {
        break missingId;
      }

      id = R.id.sv_provider;
      NestedScrollView svProvider = ViewBindings.findChildViewById(rootView, id);
      if (svProvider == null) {
        break missingId;
      }

      return new ViewEmailProviderListBinding((ConstraintLayout) rootView, btnBack, btnLayout,
          contactOrgLabel, layoutProvider, providerNotAllow, rvProvider, screenInstructions,
          selectedOrg, svProvider);
    }
    // id holds the resource id of the first missing view, converted to its full resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
