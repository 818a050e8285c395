/*
 * Binds the view_sched_videovisit_session layout: a ConstraintLayout with navigation, leave and
 * stop-sharing controls, a ViewFlipper and three custom session views. Two children are included
 * layouts. For those, the binding holds a nested binding object rather than the view, built by
 * passing the found child to that binding's own bind. The inflate overloads end in bind, which
 * resolves eleven children in a fixed order and throws naming the first missing id. A nested bind
 * runs in that sequence, so it can fail before later outer children are checked.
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
import com.lornevan.fmhmobile.library.views.videovisit.VideoSessionParticipantsView;
import com.lornevan.fmhmobile.library.views.videovisit.VideoSessionSummaryView;
import com.lornevan.fmhmobile.library.views.mibevo.MibevoSessionView;

public final class ViewSchedVideovisitSessionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding built from the child with id attachments, not that view itself.
   */
  @NonNull
  public final ViewVideovisitSessionAttachmentsBinding attachments;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final LinearLayout btnStopScreenShare;

  @NonNull
  public final LinearLayout leaveButton;

  @NonNull
  public final AppCompatTextView leaveTextView;

  @NonNull
  public final AppCompatTextView stopSharingLbl;

  /**
   * Like attachments, this is a nested binding, built from the child with id vv_buttons.
   */
  @NonNull
  public final VideovisitButtonsLayoutBinding vvButtons;

  @NonNull
  public final ViewFlipper vvFlipper;

  @NonNull
  public final VideoSessionParticipantsView vvParticipantsView;

  @NonNull
  public final VideoSessionSummaryView vvSummaryView;

  @NonNull
  public final MibevoSessionView vvMibevoView;

  private ViewSchedVideovisitSessionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewVideovisitSessionAttachmentsBinding attachments,
      @NonNull BottomNavigationView bottomNavigation,
      @NonNull LinearLayout btnStopScreenShare, @NonNull LinearLayout leaveButton,
      @NonNull AppCompatTextView leaveTextView, @NonNull AppCompatTextView stopSharingLbl,
      @NonNull VideovisitButtonsLayoutBinding vvButtons, @NonNull ViewFlipper vvFlipper,
      @NonNull VideoSessionParticipantsView vvParticipantsView,
      @NonNull VideoSessionSummaryView vvSummaryView, @NonNull MibevoSessionView vvMibevoView) {
    this.rootView = rootView;
    this.attachments = attachments;
    this.bottomNavigation = bottomNavigation;
    this.btnStopScreenShare = btnStopScreenShare;
    this.leaveButton = leaveButton;
    this.leaveTextView = leaveTextView;
    this.stopSharingLbl = stopSharingLbl;
    this.vvButtons = vvButtons;
    this.vvFlipper = vvFlipper;
    this.vvParticipantsView = vvParticipantsView;
    this.vvSummaryView = vvSummaryView;
    this.vvMibevoView = vvMibevoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSchedVideovisitSessionBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the session layout detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSchedVideovisitSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so the session root is returned. Attaching to parent happens
    // next and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_sched_videovisit_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSchedVideovisitSessionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // id tracks each lookup, so a break reports the one that failed. For instance, a missing
    // leaveTextView leaves id as R.id.leaveTextView, and the message names it.
    missingId: {
      id = R.id.attachments;
      // Looked up as a plain View because only the included layout's root is needed here; its
      // typed contents come from the nested bind below.
      View attachments = ViewBindings.findChildViewById(rootView, id);
      if (attachments == null) {
        break missingId;
      }
      // The nested bind runs before bottom_navigation is looked up, so any exception it raises
      // propagates ahead of the checks on every later child.
      ViewVideovisitSessionAttachmentsBinding binding_attachments = ViewVideovisitSessionAttachmentsBinding.bind(attachments);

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

      id = R.id.leaveButton;
      LinearLayout leaveButton = ViewBindings.findChildViewById(rootView, id);
      if (leaveButton == null) {
        break missingId;
      }

      id = R.id.leaveTextView;
      AppCompatTextView leaveTextView = ViewBindings.findChildViewById(rootView, id);
      if (leaveTextView == null) {
        break missingId;
      }

      id = R.id.stop_sharing_lbl;
      AppCompatTextView stopSharingLbl = ViewBindings.findChildViewById(rootView, id);
      if (stopSharingLbl == null) {
        break missingId;
      }

      id = R.id.vv_buttons;
      // Same pattern as attachments: the child is found as a plain View and wrapped by its own
      // binding on the next lines.
      View vvButtons = ViewBindings.findChildViewById(rootView, id);
      if (vvButtons == null) {
        break missingId;
      }
      VideovisitButtonsLayoutBinding binding_vvButtons = VideovisitButtonsLayoutBinding.bind(vvButtons);

      id = R.id.vv_flipper;
      ViewFlipper vvFlipper = ViewBindings.findChildViewById(rootView, id);
      if (vvFlipper == null) {
        break missingId;
      }

      id = R.id.vv_participants_view;
      // The custom view classes are cast on assignment, so a view of another class under these ids
      // throws ClassCastException instead of the missing-view error.
      VideoSessionParticipantsView vvParticipantsView = ViewBindings.findChildViewById(rootView, id);
      if (vvParticipantsView == null) {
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

      // The root cast to ConstraintLayout comes only after all eleven children, both nested
      // bindings included, are resolved.
      return new ViewSchedVideovisitSessionBinding((ConstraintLayout) rootView, binding_attachments,
          bottomNavigation, btnStopScreenShare, leaveButton, leaveTextView, stopSharingLbl,
          binding_vvButtons, vvFlipper, vvParticipantsView, vvSummaryView, vvMibevoView);
    }
    // Turns the failing outer id into its resource name for the message. An exception from a
    // nested bind never reaches here, since it propagates straight out of bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
