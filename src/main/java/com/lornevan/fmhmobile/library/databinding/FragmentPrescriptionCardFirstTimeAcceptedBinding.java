/*
 * Binds the first-time-accepted prescription card layout: a ConstraintLayout root, a ScrollView, a
 * TextView, and a child with id content that is wrapped by a nested binding. bind checks content,
 * then the scroll view, then the banner. content is passed to
 * PrescriptionCardFirstTimeAcceptedScreenBinding.bind as soon as it is found, so the nested
 * binding is built before the other two lookups run.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class FragmentPrescriptionCardFirstTimeAcceptedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding object made from the view with id content, not that view itself.
   */
  @NonNull
  public final PrescriptionCardFirstTimeAcceptedScreenBinding content;

  @NonNull
  public final ScrollView svIdToAutomaticallyRestoreScrollPosition;

  @NonNull
  public final TextView tvCongratsBanner;

  private FragmentPrescriptionCardFirstTimeAcceptedBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrescriptionCardFirstTimeAcceptedScreenBinding content,
      @NonNull ScrollView svIdToAutomaticallyRestoreScrollPosition,
      @NonNull TextView tvCongratsBanner) {
    this.rootView = rootView;
    this.content = content;
    this.svIdToAutomaticallyRestoreScrollPosition = svIdToAutomaticallyRestoreScrollPosition;
    this.tvCongratsBanner = tvCongratsBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrescriptionCardFirstTimeAcceptedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrescriptionCardFirstTimeAcceptedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated view, not parent, is returned and passed to bind.
    View root = inflater.inflate(R.layout.fragment_prescription_card_first_time_accepted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrescriptionCardFirstTimeAcceptedBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error thrown below.
    int id;
    missingId: {
      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // Runs before the remaining lookups. Nothing here catches exceptions, so any exception from
      // the nested bind leaves this method unchanged, ahead of the missing-view check for the
      // later ids.
      PrescriptionCardFirstTimeAcceptedScreenBinding binding_content = PrescriptionCardFirstTimeAcceptedScreenBinding.bind(content);

      id = R.id.sv_id_to_automatically_restore_scroll_position;
      ScrollView svIdToAutomaticallyRestoreScrollPosition = ViewBindings.findChildViewById(rootView, id);
      if (svIdToAutomaticallyRestoreScrollPosition == null) {
        break missingId;
      }

      id = R.id.tv_congrats_banner;
      TextView tvCongratsBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvCongratsBanner == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentPrescriptionCardFirstTimeAcceptedBinding((ConstraintLayout) rootView,
          binding_content, svIdToAutomaticallyRestoreScrollPosition, tvCongratsBanner);
    }
    // Example: if sv_id_to_automatically_restore_scroll_position is absent, content has already
    // been found and bound, id holds the scroll view's id, and the message names it;
    // tv_congrats_banner is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
