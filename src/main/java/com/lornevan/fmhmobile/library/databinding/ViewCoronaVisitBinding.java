/*
 * Binds a ConstraintLayout-rooted layout with six parts: a LinearLayout and an AppCompatTextView,
 * a LoadingView, a NewPatientODMibevoSessionView, and two included sub-layouts exposed as their
 * own binding objects. inflate builds the layout detached, optionally adds it to a parent, then
 * passes the new root to bind. bind looks up each ID in order and stops at the first one missing.
 * Included parts are found as plain views and wrapped by their own binding's bind, which runs its
 * own checks. The root is cast and the holder built only after all lookups succeed.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.LoadingView;
import com.lornevan.fmhmobile.library.views.mibevo.NewPatientODMibevoSessionView;

public final class ViewCoronaVisitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnStopScreenShare;

  /**
   * Sub-binding for the layout included under R.id.endButton; views inside that include are
   * reached through this object.
   */
  @NonNull
  public final VideovisitEndButtonLayoutBinding endButton;

  @NonNull
  public final AppCompatTextView stopSharingLbl;

  @NonNull
  public final LoadingView viewLoading;

  @NonNull
  public final VideovisitButtonsLayoutBinding vvButtons;

  @NonNull
  public final NewPatientODMibevoSessionView vvMibevoView;

  private ViewCoronaVisitBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnStopScreenShare, @NonNull VideovisitEndButtonLayoutBinding endButton,
      @NonNull AppCompatTextView stopSharingLbl, @NonNull LoadingView viewLoading,
      @NonNull VideovisitButtonsLayoutBinding vvButtons,
      @NonNull NewPatientODMibevoSessionView vvMibevoView) {
    this.rootView = rootView;
    this.btnStopScreenShare = btnStopScreenShare;
    this.endButton = endButton;
    this.stopSharingLbl = stopSharingLbl;
    this.viewLoading = viewLoading;
    this.vvButtons = vvButtons;
    this.vvMibevoView = vvMibevoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCoronaVisitBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false gives the root no parent-derived layout parameters and attaches it
    // nowhere. The caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCoronaVisitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout parameters. Attaching is
    // done by hand below, which means bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.view_corona_visit, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCoronaVisitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_stop_screen_share;
      LinearLayout btnStopScreenShare = ViewBindings.findChildViewById(rootView, id);
      if (btnStopScreenShare == null) {
        break missingId;
      }

      id = R.id.endButton;
      // The include is fetched as a plain View because its type depends on the included layout's
      // root. The nested bind then verifies that layout's own children and can throw its own
      // missing-ID error before the later IDs here are checked.
      View endButton = ViewBindings.findChildViewById(rootView, id);
      if (endButton == null) {
        break missingId;
      }
      VideovisitEndButtonLayoutBinding binding_endButton = VideovisitEndButtonLayoutBinding.bind(endButton);

      id = R.id.stop_sharing_lbl;
      AppCompatTextView stopSharingLbl = ViewBindings.findChildViewById(rootView, id);
      if (stopSharingLbl == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      LoadingView viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      id = R.id.vv_buttons;
      View vvButtons = ViewBindings.findChildViewById(rootView, id);
      if (vvButtons == null) {
        break missingId;
      }
      VideovisitButtonsLayoutBinding binding_vvButtons = VideovisitButtonsLayoutBinding.bind(vvButtons);

      id = R.id.vv_mibevo_view;
      NewPatientODMibevoSessionView vvMibevoView = ViewBindings.findChildViewById(rootView, id);
      if (vvMibevoView == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds. A root that is not a ConstraintLayout
      // therefore yields a ClassCastException rather than a missing-ID error.
      return new ViewCoronaVisitBinding((ConstraintLayout) rootView, btnStopScreenShare,
          binding_endButton, stopSharingLbl, viewLoading, binding_vvButtons, vvMibevoView);
    }
    // id still holds the ID whose lookup failed, for example R.id.viewLoading if the LoadingView
    // was absent, and getResourceName gives its readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
