/*
 * Binds the organization message layout: a ConstraintLayout root with back and continue buttons, a
 * LinearLayout, and two text views for the message and the selected organization. Inflating from
 * R.layout.view_email_org_message hands the root to bind, which resolves five ids in a fixed order
 * and builds the binding only when every one is found. Fields are final and assigned once in the
 * private constructor, so callers read the same view objects for the life of the binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewEmailOrgMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatButton btnContinue;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final TextView organizationMessage;

  @NonNull
  public final TextView selectedOrg;

  private ViewEmailOrgMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnBack, @NonNull AppCompatButton btnContinue,
      @NonNull LinearLayout btnLayout, @NonNull TextView organizationMessage,
      @NonNull TextView selectedOrg) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnContinue = btnContinue;
    this.btnLayout = btnLayout;
    this.organizationMessage = organizationMessage;
    this.selectedOrg = selectedOrg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmailOrgMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and added to parent only if attachToParent is true. That case
   * requires a non-null parent, or addView throws NullPointerException.
   */
  @NonNull
  public static ViewEmailOrgMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_email_org_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is btn_back, btn_continue, btn_layout, organization_message, selected_org. If
   * only selected_org is missing, the first four succeed and the message names selected_org. The
   * ConstraintLayout cast throws ClassCastException for any other root type.
   */
  @NonNull
  public static ViewEmailOrgMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_back;
      AppCompatButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      AppCompatButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_layout;
      LinearLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.organization_message;
      TextView organizationMessage = ViewBindings.findChildViewById(rootView, id);
      if (organizationMessage == null) {
        break missingId;
      }

      id = R.id.selected_org;
      TextView selectedOrg = ViewBindings.findChildViewById(rootView, id);
      if (selectedOrg == null) {
        break missingId;
      }

      return new ViewEmailOrgMessageBinding((ConstraintLayout) rootView, btnBack, btnContinue,
          btnLayout, organizationMessage, selectedOrg);
    }
    // Reached only after a break, when id names the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
