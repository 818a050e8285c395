/*
 * Binds the healthcare organizations layout to typed fields: a fragment container for the list and
 * an included toolbar, under a ConstraintLayout root. Both inflate methods end in bind. bind finds
 * the container, then the toolbar, and throws a NullPointerException naming whichever one it
 * cannot find first.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class LayoutHealthcareOrganizationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView healthcareOrgsListFragment;

  /**
   * A nested binding built in bind from the child with id toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private LayoutHealthcareOrganizationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView healthcareOrgsListFragment, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.healthcareOrgsListFragment = healthcareOrgsListFragment;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHealthcareOrganizationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHealthcareOrganizationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The root is attached by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_healthcare_organizations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHealthcareOrganizationsBinding bind(@NonNull View rootView) {
    // The id is recorded before each lookup so that a missing view can be reported by name.
    int id;
    // For example, if healthcare_orgs_list_fragment is found but no toolbar exists, the break
    // leaves id equal to R.id.toolbar, and the exception names the toolbar.
    missingId: {
      id = R.id.healthcare_orgs_list_fragment;
      FragmentContainerView healthcareOrgsListFragment = ViewBindings.findChildViewById(rootView, id);
      if (healthcareOrgsListFragment == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast requires the root to be a ConstraintLayout, otherwise ClassCastException.
      return new LayoutHealthcareOrganizationsBinding((ConstraintLayout) rootView,
          healthcareOrgsListFragment, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
