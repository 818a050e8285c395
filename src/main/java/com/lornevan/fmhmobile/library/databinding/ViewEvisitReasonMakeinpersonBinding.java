/*
 * Binds three TextViews of the view_evisit_reason_makeinperson layout to final fields. Either
 * inflate overload inflates the layout unattached, optionally adds its root to a parent, and then
 * calls bind. bind finds lbl_evisit_maintxt, lbl_evisit_subtext and tv_makeInPerson in that order
 * and throws a NullPointerException naming the first one absent.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewEvisitReasonMakeinpersonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblEvisitMaintxt;

  @NonNull
  public final TextView lblEvisitSubtext;

  @NonNull
  public final TextView tvMakeInPerson;

  private ViewEvisitReasonMakeinpersonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lblEvisitMaintxt, @NonNull TextView lblEvisitSubtext,
      @NonNull TextView tvMakeInPerson) {
    this.rootView = rootView;
    this.lblEvisitMaintxt = lblEvisitMaintxt;
    this.lblEvisitSubtext = lblEvisitSubtext;
    this.tvMakeInPerson = tvMakeInPerson;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEvisitReasonMakeinpersonBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEvisitReasonMakeinpersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that attaching is done only by the explicit addView below; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_evisit_reason_makeinperson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEvisitReasonMakeinpersonBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check skips construction, and id then names the lookup that failed. For
    // example, if only the first label is found, the message names R.id.lbl_evisit_subtext.
    missingId: {
      id = R.id.lbl_evisit_maintxt;
      TextView lblEvisitMaintxt = ViewBindings.findChildViewById(rootView, id);
      if (lblEvisitMaintxt == null) {
        break missingId;
      }

      id = R.id.lbl_evisit_subtext;
      TextView lblEvisitSubtext = ViewBindings.findChildViewById(rootView, id);
      if (lblEvisitSubtext == null) {
        break missingId;
      }

      id = R.id.tv_makeInPerson;
      TextView tvMakeInPerson = ViewBindings.findChildViewById(rootView, id);
      if (tvMakeInPerson == null) {
        break missingId;
      }

      // Cast to ConstraintLayout only after all three lookups pass; a root of another type throws
      // ClassCastException here.
      return new ViewEvisitReasonMakeinpersonBinding((ConstraintLayout) rootView, lblEvisitMaintxt,
          lblEvisitSubtext, tvMakeInPerson);
    }
    // Turns the failed numeric id into its resource name so the exception states which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
