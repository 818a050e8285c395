/*
 * Binds the organization list layout, exposing its RecyclerView and instruction text under a
 * ConstraintLayout root. Both inflate overloads create the tree from R.layout.view_email_org_list
 * and call bind. bind finds rv_org and screen_instructions by id and throws if either is absent.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewEmailOrgListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvOrg;

  @NonNull
  public final TextView screenInstructions;

  private ViewEmailOrgListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvOrg, @NonNull TextView screenInstructions) {
    this.rootView = rootView;
    this.rvOrg = rvOrg;
    this.screenInstructions = screenInstructions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Calls the three-argument form with a null parent and false, so the root is not attached and
   * gets no parent layout params.
   */
  @NonNull
  public static ViewEmailOrgListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Because inflation itself is always done unattached, passing attachToParent true with a null
   * parent throws NullPointerException at addView.
   */
  @NonNull
  public static ViewEmailOrgListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_email_org_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rv_org is looked up first, so it is the one named when both children are missing. The root
   * must be a ConstraintLayout for the final cast to succeed.
   */
  @NonNull
  public static ViewEmailOrgListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rv_org;
      RecyclerView rvOrg = ViewBindings.findChildViewById(rootView, id);
      if (rvOrg == null) {
        break missingId;
      }

      id = R.id.screen_instructions;
      TextView screenInstructions = ViewBindings.findChildViewById(rootView, id);
      if (screenInstructions == null) {
        break missingId;
      }

      return new ViewEmailOrgListBinding((ConstraintLayout) rootView, rvOrg, screenInstructions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
