/*
 * Binds the connections layout to typed fields: four LinearLayout children and four TextViews
 * under a LinearLayoutCompat root. Both inflate methods end in bind, and bind can also be called
 * directly on an inflated view. bind first takes the root itself as layoutPeruser. It then looks
 * up the eight children in a fixed order, all four LinearLayouts before the four TextViews. The
 * first missing child stops the lookups and raises a NullPointerException naming its id.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class LayoutMyconnectionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * This is the same object as rootView. bind casts the root itself into this field, so the field
   * needs no child lookup and can never be reported missing.
   */
  @NonNull
  public final LinearLayoutCompat layoutPeruser;

  @NonNull
  public final LinearLayout tvAuthIndividuals;

  @NonNull
  public final LinearLayout tvHealthSources;

  @NonNull
  public final LinearLayout tvHealthcareOrgs;

  @NonNull
  public final LinearLayout tvProviders;

  /**
   * These four TextViews are searched only after all four LinearLayouts are found. A missing
   * TextView is therefore reported only when no LinearLayout is missing.
   */
  @NonNull
  public final TextView tvTotalAuthIndividuals;

  @NonNull
  public final TextView tvTotalHealthSources;

  @NonNull
  public final TextView tvTotalHealthcareOrgs;

  @NonNull
  public final TextView tvTotalProviders;

  private LayoutMyconnectionsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat layoutPeruser, @NonNull LinearLayout tvAuthIndividuals,
      @NonNull LinearLayout tvHealthSources, @NonNull LinearLayout tvHealthcareOrgs,
      @NonNull LinearLayout tvProviders, @NonNull TextView tvTotalAuthIndividuals,
      @NonNull TextView tvTotalHealthSources, @NonNull TextView tvTotalHealthcareOrgs,
      @NonNull TextView tvTotalProviders) {
    this.rootView = rootView;
    this.layoutPeruser = layoutPeruser;
    this.tvAuthIndividuals = tvAuthIndividuals;
    this.tvHealthSources = tvHealthSources;
    this.tvHealthcareOrgs = tvHealthcareOrgs;
    this.tvProviders = tvProviders;
    this.tvTotalAuthIndividuals = tvTotalAuthIndividuals;
    this.tvTotalHealthSources = tvTotalHealthSources;
    this.tvTotalHealthcareOrgs = tvTotalHealthcareOrgs;
    this.tvTotalProviders = tvTotalProviders;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyconnectionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyconnectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done by hand below, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_myconnections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyconnectionsBinding bind(@NonNull View rootView) {
    // The id is recorded before each lookup so that a missing view can be reported by name.
    LinearLayoutCompat layoutPeruser = (LinearLayoutCompat) rootView;
    // The root cast on the line above runs before any lookup. A root that is not a
    // LinearLayoutCompat therefore fails with ClassCastException rather than a missing-view error.
    int id;
    // For example, if tv_auth_individuals and tv_health_sources are found but tv_healthcare_orgs
    // is absent, id is R.id.tv_healthcare_orgs at the break. tv_providers and the four totals are
    // then never searched.
    missingId: {
      id = R.id.tv_auth_individuals;
      LinearLayout tvAuthIndividuals = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthIndividuals == null) {
        break missingId;
      }

      id = R.id.tv_health_sources;
      LinearLayout tvHealthSources = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthSources == null) {
        break missingId;
      }

      id = R.id.tv_healthcare_orgs;
      LinearLayout tvHealthcareOrgs = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthcareOrgs == null) {
        break missingId;
      }

      id = R.id.tv_providers;
      LinearLayout tvProviders = ViewBindings.findChildViewById(rootView, id);
      if (tvProviders == null) {
        break missingId;
      }

      id = R.id.tv_total_auth_individuals;
      TextView tvTotalAuthIndividuals = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAuthIndividuals == null) {
        break missingId;
      }

      id = R.id.tv_total_health_sources;
      TextView tvTotalHealthSources = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalHealthSources == null) {
        break missingId;
      }

      id = R.id.tv_total_healthcare_orgs;
      TextView tvTotalHealthcareOrgs = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalHealthcareOrgs == null) {
        break missingId;
      }

      id = R.id.tv_total_providers;
      TextView tvTotalProviders = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalProviders == null) {
        break missingId;
      }

      // rootView and layoutPeruser are the same instance, passed twice, so getRoot() and
      // layoutPeruser return one view.
      return new LayoutMyconnectionsBinding((LinearLayoutCompat) rootView, layoutPeruser,
          tvAuthIndividuals, tvHealthSources, tvHealthcareOrgs, tvProviders, tvTotalAuthIndividuals,
          tvTotalHealthSources, tvTotalHealthcareOrgs, tvTotalProviders);
    }
    // getResourceName yields the full package:type/entry name, so the message shows which of the
    // eight ids was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
