/*
 * Wraps the tablerow_appointment layout, which has a CardView root. Inflate builds the tree and
 * passes the root to bind, which looks up thirteen child views by ID, from the join label and
 * button through the date, time, status and error texts. Bind returns a holder with all of them.
 * Instances exist only through bind because the constructor is private, so every field is non-null
 * once built.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class TablerowAppointmentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnJoinLabel;

  /**
   * Typed as AppCompatButton, so a view with this ID of another class makes the assignment in bind
   * throw ClassCastException.
   */
  @NonNull
  public final AppCompatButton btnJoinnowVv;

  /**
   * Typed as a plain View, so the lookup accepts any view class with this ID.
   */
  @NonNull
  public final View dividerBtn;

  @NonNull
  public final AppCompatImageView iconVv;

  @NonNull
  public final ProgressBar progressBarAppt;

  @NonNull
  public final TextView tvAppointmentDate;

  @NonNull
  public final TextView tvAppointmentTime;

  @NonNull
  public final TextView tvApproxTime;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvOrganization;

  @NonNull
  public final TextView tvOtherStatus;

  @NonNull
  public final TextView tvProvider;

  @NonNull
  public final TextView tvSchedvv;

  /**
   * Takes the root and the thirteen views in the same order bind finds them, and stores every
   * argument unchanged.
   */
  private TablerowAppointmentBinding(@NonNull CardView rootView,
      @NonNull TextView btnJoinLabel, @NonNull AppCompatButton btnJoinnowVv,
      @NonNull View dividerBtn, @NonNull AppCompatImageView iconVv,
      @NonNull ProgressBar progressBarAppt, @NonNull TextView tvAppointmentDate,
      @NonNull TextView tvAppointmentTime, @NonNull TextView tvApproxTime,
      @NonNull TextView tvError, @NonNull TextView tvOrganization, @NonNull TextView tvOtherStatus,
      @NonNull TextView tvProvider, @NonNull TextView tvSchedvv) {
    this.rootView = rootView;
    this.btnJoinLabel = btnJoinLabel;
    this.btnJoinnowVv = btnJoinnowVv;
    this.dividerBtn = dividerBtn;
    this.iconVv = iconVv;
    this.progressBarAppt = progressBarAppt;
    this.tvAppointmentDate = tvAppointmentDate;
    this.tvAppointmentTime = tvAppointmentTime;
    this.tvApproxTime = tvApproxTime;
    this.tvError = tvError;
    this.tvOrganization = tvOrganization;
    this.tvOtherStatus = tvOtherStatus;
    this.tvProvider = tvProvider;
    this.tvSchedvv = tvSchedvv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TablerowAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and attaches it nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TablerowAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching and makes it return the layout's root, with
    // parent supplying only layout params. A true attachToParent needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.tablerow_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TablerowAppointmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Each step sets id before its lookup, so every break carries the ID that was not found. The
    // first missing view in this order is the one reported.
    missingId: {
      id = R.id.btn_join_label;
      TextView btnJoinLabel = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinLabel == null) {
        break missingId;
      }

      id = R.id.btn_joinnow_vv;
      AppCompatButton btnJoinnowVv = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinnowVv == null) {
        break missingId;
      }

      id = R.id.divider_btn;
      View dividerBtn = ViewBindings.findChildViewById(rootView, id);
      if (dividerBtn == null) {
        break missingId;
      }

      id = R.id.icon_vv;
      AppCompatImageView iconVv = ViewBindings.findChildViewById(rootView, id);
      if (iconVv == null) {
        break missingId;
      }

      id = R.id.progressBar_appt;
      ProgressBar progressBarAppt = ViewBindings.findChildViewById(rootView, id);
      if (progressBarAppt == null) {
        break missingId;
      }

      id = R.id.tv_appointment_date;
      TextView tvAppointmentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentDate == null) {
        break missingId;
      }

      id = R.id.tv_appointment_time;
      TextView tvAppointmentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentTime == null) {
        break missingId;
      }

      id = R.id.tv_approx_time;
      TextView tvApproxTime = ViewBindings.findChildViewById(rootView, id);
      if (tvApproxTime == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_organization;
      TextView tvOrganization = ViewBindings.findChildViewById(rootView, id);
      if (tvOrganization == null) {
        break missingId;
      }

      id = R.id.tv_other_status;
      TextView tvOtherStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherStatus == null) {
        break missingId;
      }

      id = R.id.tv_provider;
      TextView tvProvider = ViewBindings.findChildViewById(rootView, id);
      if (tvProvider == null) {
        break missingId;
      }

      id = R.id.tv_schedvv;
      TextView tvSchedvv = ViewBindings.findChildViewById(rootView, id);
      if (tvSchedvv == null) {
        break missingId;
      }

      // The root cast happens only after all thirteen lookups pass. A root that is not a CardView
      // throws ClassCastException instead of the missing-view error.
      return new TablerowAppointmentBinding((CardView) rootView, btnJoinLabel, btnJoinnowVv,
          dividerBtn, iconVv, progressBarAppt, tvAppointmentDate, tvAppointmentTime, tvApproxTime,
          tvError, tvOrganization, tvOtherStatus, tvProvider, tvSchedvv);
    }
    // Example: with only tv_error absent, eight lookups succeed and the ninth breaks with id set
    // to R.id.tv_error. The exception message then ends with that ID's full name in
    // package:id/tv_error form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
