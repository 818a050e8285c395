/*
 * Wraps the view_sso_org_item layout, exposing a remove button (a TextView), a divider and the
 * organisation name text under a LinearLayout root. Both inflate overloads pass the inflated root
 * to bind, which finds btn_remove_org, divider and sso_org_name in that order and builds the
 * binding only when all exist. The first missing ID is reported in a NullPointerException.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewSsoOrgItemBinding implements ViewBinding {
  /**
   * LinearLayout root returned by getRoot; bind casts the passed view to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so a tap target with this ID must be a TextView or subclass for the lookup
   * result to fit.
   */
  @NonNull
  public final TextView btnRemoveOrg;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView ssoOrgName;

  private ViewSsoOrgItemBinding(@NonNull LinearLayout rootView, @NonNull TextView btnRemoveOrg,
      @NonNull View divider, @NonNull TextView ssoOrgName) {
    this.rootView = rootView;
    this.btnRemoveOrg = btnRemoveOrg;
    this.divider = divider;
    this.ssoOrgName = ssoOrgName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSsoOrgItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSsoOrgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the layout root is what comes back; a given parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.view_sso_org_item, parent, false);
    // When true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSsoOrgItemBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.btn_remove_org;
      TextView btnRemoveOrg = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveOrg == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.sso_org_name;
      TextView ssoOrgName = ViewBindings.findChildViewById(rootView, id);
      if (ssoOrgName == null) {
        break missingId;
      }

      // Casting throws ClassCastException unless the layout root is a LinearLayout.
      return new ViewSsoOrgItemBinding((LinearLayout) rootView, btnRemoveOrg, divider, ssoOrgName);
    }
    // Example: with sso_org_name missing, id holds R.id.sso_org_name at the break and that name
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
