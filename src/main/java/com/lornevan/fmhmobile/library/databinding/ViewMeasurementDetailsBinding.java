/*
 * Gives typed access to a measurement details layout with a ConstraintLayout root and four
 * required children, none of them included layouts. inflate builds the view tree and passes its
 * root to bind. bind checks the children in a fixed order and returns a new binding only when
 * every one is present; otherwise it throws with the name of the first missing id.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.lornevan.fmhmobile.library.R;

public final class ViewMeasurementDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bannerLayout;

  @NonNull
  public final FloatingActionButton fabMeasurement;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ViewMeasurementDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bannerLayout, @NonNull FloatingActionButton fabMeasurement,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bannerLayout = bannerLayout;
    this.fabMeasurement = fabMeasurement;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMeasurementDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root with no parent to size its layout params against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMeasurementDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the layout's root rather than parent,
    // which bind needs. The optional attach happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_measurement_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMeasurementDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups go banner, button, tabs, pager. A missing tab_layout is reported even if view_pager
    // is also absent, since the block is left at the first null.
    missingId: {
      id = R.id.banner_layout;
      RecyclerView bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.fab_measurement;
      FloatingActionButton fabMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (fabMeasurement == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // All four children were found. The cast requires the root to be a ConstraintLayout and
      // throws ClassCastException otherwise.
      return new ViewMeasurementDetailsBinding((ConstraintLayout) rootView, bannerLayout,
          fabMeasurement, tabLayout, viewPager);
    }
    // getResourceName turns the stored int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
