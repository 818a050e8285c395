/*
 * Holds typed references to the views of the add-health-source layout, so a caller reaches them
 * without looking each one up again. Both inflate overloads turn the layout resource into a view
 * tree and pass it to bind. bind looks up each required child by ID, hands the banner subtree to
 * its own binding type, and builds the instance. A caller can also call bind alone on a tree that
 * was inflated some other way. Every field is set once, in the private constructor.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class FragmentAddHealthSourceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding object rather than a View, so the banner's own views are reached through its
   * fields.
   */
  @NonNull
  public final ViewHealthSourcesBannerBinding healthSourcesBanner;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvAvailableHealthSources;

  @NonNull
  public final TextView tvNoAvailableHealthSources;

  private FragmentAddHealthSourceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewHealthSourcesBannerBinding healthSourcesBanner,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvAvailableHealthSources,
      @NonNull TextView tvNoAvailableHealthSources) {
    this.rootView = rootView;
    this.healthSourcesBanner = healthSourcesBanner;
    this.progressBar = progressBar;
    this.rvAvailableHealthSources = rvAvailableHealthSources;
    this.tvNoAvailableHealthSources = tvNoAvailableHealthSources;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddHealthSourceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout attributes are not resolved against any
    // container, and the root is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddHealthSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false and then added by hand. The parent
    // can still supply layout params, and the root stays the returned view. If attachToParent is
    // true while parent is null, the addView call below throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_add_health_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddHealthSourceBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it holds the first required ID that
    // was not found. For example, if the banner is found but progressBar is not, the error names
    // progressBar and the two later lookups never run.
    missingId: {
      id = R.id.healthSourcesBanner;
      View healthSourcesBanner = ViewBindings.findChildViewById(rootView, id);
      if (healthSourcesBanner == null) {
        break missingId;
      }
      ViewHealthSourcesBannerBinding binding_healthSourcesBanner = ViewHealthSourcesBannerBinding.bind(healthSourcesBanner);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_available_health_sources;
      RecyclerView rvAvailableHealthSources = ViewBindings.findChildViewById(rootView, id);
      if (rvAvailableHealthSources == null) {
        break missingId;
      }

      id = R.id.tv_no_available_health_sources;
      TextView tvNoAvailableHealthSources = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAvailableHealthSources == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a ConstraintLayout.
      return new FragmentAddHealthSourceBinding((ConstraintLayout) rootView,
          binding_healthSourcesBanner, progressBar, rvAvailableHealthSources,
          tvNoAvailableHealthSources);
    }
    // Reached only through a break; getResourceName yields the full package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
