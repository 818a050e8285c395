/*
 * Binds the sliding_tabs_header layout by inflating it straight into a caller's parent and then
 * finding the tab bar inside that parent. The binding's root is therefore the parent itself rather
 * than a view of the layout.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.lornevan.fmhmobile.library.R;

public final class SlidingTabsHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TabLayout slidingTabs;

  private SlidingTabsHeaderBinding(@NonNull View rootView, @NonNull TabLayout slidingTabs) {
    this.rootView = rootView;
    this.slidingTabs = slidingTabs;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SlidingTabsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at run time, so this check fails fast with a clear
    // message before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the layout's views to parent, which is why bind is given
    // parent.
    inflater.inflate(R.layout.sliding_tabs_header, parent);
    return bind(parent);
  }

  @NonNull
  public static SlidingTabsHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sliding_tabs;
      TabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      return new SlidingTabsHeaderBinding(rootView, slidingTabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
