/*
 * Binds the connected health sources layout: a ConstraintLayout root holding a content area, an
 * add button, a banner, a progress bar and a list. The banner is not kept as a raw view. bind
 * finds it and passes it to ViewHealthSourcesBannerBinding.bind, then stores that nested binding.
 * Both inflate methods end in bind, which throws a NullPointerException naming the first of the
 * five required IDs it cannot find.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lornevan.fmhmobile.library.R;

public final class FragmentConnectedHealthSourcesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final FloatingActionButton fabAddHealthSource;

  /**
   * Holds the nested binding that bind builds from the view with the healthSourcesBanner ID, not
   * that view itself.
   */
  @NonNull
  public final ViewHealthSourcesBannerBinding healthSourcesBanner;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvConnectedHealthSources;

  private FragmentConnectedHealthSourcesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull FloatingActionButton fabAddHealthSource,
      @NonNull ViewHealthSourcesBannerBinding healthSourcesBanner,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvConnectedHealthSources) {
    this.rootView = rootView;
    this.content = content;
    this.fabAddHealthSource = fabAddHealthSource;
    this.healthSourcesBanner = healthSourcesBanner;
    this.progressBar = progressBar;
    this.rvConnectedHealthSources = rvConnectedHealthSources;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectedHealthSourcesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectedHealthSourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then attaches through addView only if asked, and that requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_connected_health_sources, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectedHealthSourcesBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception naming its ID.
    int id;
    missingId: {
      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fab_add_health_source;
      FloatingActionButton fabAddHealthSource = ViewBindings.findChildViewById(rootView, id);
      if (fabAddHealthSource == null) {
        break missingId;
      }

      id = R.id.healthSourcesBanner;
      // This is looked up as a plain View because it is handed straight to the nested binding's
      // bind and is not stored.
      View healthSourcesBanner = ViewBindings.findChildViewById(rootView, id);
      if (healthSourcesBanner == null) {
        break missingId;
      }
      // This runs before progressBar and the list are looked up, so any exception thrown by the
      // nested bind propagates from here and those later checks never run.
      ViewHealthSourcesBannerBinding binding_healthSourcesBanner = ViewHealthSourcesBannerBinding.bind(healthSourcesBanner);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_connected_health_sources;
      RecyclerView rvConnectedHealthSources = ViewBindings.findChildViewById(rootView, id);
      if (rvConnectedHealthSources == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout comes last, so a root of another type fails with
      // ClassCastException only after all lookups and the nested bind succeed.
      return new FragmentConnectedHealthSourcesBinding((ConstraintLayout) rootView, content,
          fabAddHealthSource, binding_healthSourcesBanner, progressBar, rvConnectedHealthSources);
    }
    // Only a failed lookup of one of the five IDs in this block reaches this line. A failure
    // inside the nested banner bind leaves through its own exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
