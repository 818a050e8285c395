/*
 * Holds typed references to the fragment_demographics_pager layout: a save button, a ViewPager, a
 * BlockingProgressBar and a LinearLayout of tabs under a RelativeLayout root. Both inflate
 * overloads build the layout and pass its root to bind, which finds the four children by id in a
 * fixed order and throws on the first one that is absent.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;

public final class FragmentDemographicsPagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnSaveDemographics;

  @NonNull
  public final ViewPager pager;

  /**
   * Typed as the custom BlockingProgressBar, so the layout must declare that class for this id or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final BlockingProgressBar progressBar;

  @NonNull
  public final LinearLayout tabLayout;

  private FragmentDemographicsPagerBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnSaveDemographics, @NonNull ViewPager pager,
      @NonNull BlockingProgressBar progressBar, @NonNull LinearLayout tabLayout) {
    this.rootView = rootView;
    this.btnSaveDemographics = btnSaveDemographics;
    this.pager = pager;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDemographicsPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDemographicsPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns this layout's root; the parent only supplies
    // layout params, and attaching is done below.
    View root = inflater.inflate(R.layout.fragment_demographics_pager, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDemographicsPagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block to the throw after it; reaching the return means
    // btn_saveDemographics, pager, progressBar and tab_layout were all found.
    missingId: {
      id = R.id.btn_saveDemographics;
      AppCompatButton btnSaveDemographics = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveDemographics == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.progressBar;
      BlockingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a RelativeLayout fails after the child
      // lookups have succeeded.
      return new FragmentDemographicsPagerBinding((RelativeLayout) rootView, btnSaveDemographics,
          pager, progressBar, tabLayout);
    }
    // id holds the failed lookup's value; for example, if pager is absent, id is R.id.pager and
    // the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
