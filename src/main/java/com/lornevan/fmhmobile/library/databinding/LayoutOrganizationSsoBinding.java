/*
 * Binds the organization list layout to typed fields: a RecyclerView and an included toolbar under
 * a LinearLayout root. Both inflate methods end in bind. bind finds the RecyclerView, then the
 * toolbar, and throws a NullPointerException naming the first one it cannot find.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class LayoutOrganizationSsoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvOrganizations;

  /**
   * A nested binding built in bind from the child with id toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private LayoutOrganizationSsoBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvOrganizations, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.rvOrganizations = rvOrganizations;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrganizationSsoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrganizationSsoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens below, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_organization_sso, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOrganizationSsoBinding bind(@NonNull View rootView) {
    // The id is recorded before each lookup so that a missing view can be reported by name.
    int id;
    // For example, if rv_organizations is found but the toolbar is not, the break leaves id equal
    // to R.id.toolbar, and the message names the toolbar.
    missingId: {
      id = R.id.rv_organizations;
      RecyclerView rvOrganizations = ViewBindings.findChildViewById(rootView, id);
      if (rvOrganizations == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Reached only once the toolbar view exists, so ToolbarBinding.bind never receives null
      // here.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast requires the root to be a LinearLayout, otherwise ClassCastException.
      return new LayoutOrganizationSsoBinding((LinearLayout) rootView, rvOrganizations,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
