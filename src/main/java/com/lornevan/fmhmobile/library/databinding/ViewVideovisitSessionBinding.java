/*
 * Binds the view_videovisit_session layout: a ConstraintLayout root with navigation, a
 * screen-share stop control, a flipper and two custom session views. Two children, endButton and
 * vv_buttons, are included layouts. bind finds each of their roots by id and passes it to that
 * layout's own binding class, so those fields hold bindings rather than views. Every other child
 * is looked up by id and type. The first absent one stops bind and raises NullPointerException
 * naming it; only when all are present does the private constructor store them.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.videovisit.VideoSessionSummaryView;
import com.lornevan.fmhmobile.library.views.mibevo.MibevoSessionView;

public final class ViewVideovisitSessionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final LinearLayout btnStopScreenShare;

  /**
   * A nested binding; reach the end button's own views through its fields, and its root through
   * getRoot.
   */
  @NonNull
  public final VideovisitEndButtonLayoutBinding endButton;

  @NonNull
  public final AppCompatTextView stopSharingLbl;

  /**
   * Also a nested binding, built from the view whose id is vv_buttons.
   */
  @NonNull
  public final VideovisitButtonsLayoutBinding vvButtons;

  @NonNull
  public final ViewFlipper vvFlipper;

  @NonNull
  public final VideoSessionSummaryView vvSummaryView;

  @NonNull
  public final MibevoSessionView vvMibevoView;

  private ViewVideovisitSessionBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull LinearLayout btnStopScreenShare,
      @NonNull VideovisitEndButtonLayoutBinding endButton,
      @NonNull AppCompatTextView stopSharingLbl,
      @NonNull VideovisitButtonsLayoutBinding vvButtons, @NonNull ViewFlipper vvFlipper,
      @NonNull VideoSessionSummaryView vvSummaryView, @NonNull MibevoSessionView vvMibevoView) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.btnStopScreenShare = btnStopScreenShare;
    this.endButton = endButton;
    this.stopSharingLbl = stopSharingLbl;
    this.vvButtons = vvButtons;
    this.vvFlipper = vvFlipper;
    this.vvSummaryView = vvSummaryView;
    this.vvMibevoView = vvMibevoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideovisitSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideovisitSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params. If attachToParent is
    // true, a non-null parent is needed for addView.
    View root = inflater.inflate(R.layout.view_videovisit_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideovisitSessionBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id, which is then reported.
    int id;
    // The lookups run in field order. For example, if both stop_sharing_lbl and vv_flipper are
    // absent, the block exits at stop_sharing_lbl, and that name is the one reported.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btn_stop_screen_share;
      LinearLayout btnStopScreenShare = ViewBindings.findChildViewById(rootView, id);
      if (btnStopScreenShare == null) {
        break missingId;
      }

      id = R.id.endButton;
      // Looked up as a plain View because only its presence is checked here; its typed children
      // are resolved by the nested bind.
      View endButton = ViewBindings.findChildViewById(rootView, id);
      if (endButton == null) {
        break missingId;
      }
      // This nested bind runs before the later ids are checked, so it executes even when a later
      // child turns out to be missing.
      VideovisitEndButtonLayoutBinding binding_endButton = VideovisitEndButtonLayoutBinding.bind(endButton);

      id = R.id.stop_sharing_lbl;
      AppCompatTextView stopSharingLbl = ViewBindings.findChildViewById(rootView, id);
      if (stopSharingLbl == null) {
        break missingId;
      }

      id = R.id.vv_buttons;
      View vvButtons = ViewBindings.findChildViewById(rootView, id);
      if (vvButtons == null) {
        break missingId;
      }
      // Same pattern as endButton: a View is found, then wrapped by the included layout's binding.
      VideovisitButtonsLayoutBinding binding_vvButtons = VideovisitButtonsLayoutBinding.bind(vvButtons);

      id = R.id.vv_flipper;
      ViewFlipper vvFlipper = ViewBindings.findChildViewById(rootView, id);
      if (vvFlipper == null) {
        break missingId;
      }

      id = R.id.vv_summary_view;
      VideoSessionSummaryView vvSummaryView = ViewBindings.findChildViewById(rootView, id);
      if (vvSummaryView == null) {
        break missingId;
      }

      id = R.id.vv_mibevo_view;
      MibevoSessionView vvMibevoView = ViewBindings.findChildViewById(rootView, id);
      if (vvMibevoView == null) {
        break missingId;
      }

      // rootView is cast rather than looked up, so a root that is not a ConstraintLayout fails
      // with ClassCastException.
      return new ViewVideovisitSessionBinding((ConstraintLayout) rootView, bottomNavigation,
          btnStopScreenShare, binding_endButton, stopSharingLbl, binding_vvButtons, vvFlipper,
          vvSummaryView, vvMibevoView);
    }
    // id still holds the id of the failed step, which getResourceName turns into the resource name
    // shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
