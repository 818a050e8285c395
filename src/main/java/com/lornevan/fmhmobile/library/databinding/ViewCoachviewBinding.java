/*
 * Holds typed references to thirteen child views of one layout: a button, a card, a
 * CircularImageView, eight TextViews and two LinearLayouts. inflate adds the layout's views
 * straight into a parent the caller supplies and then hands that same parent to bind, so the
 * parent becomes the root. bind looks up each required ID in a fixed order and builds the holder
 * only when every lookup succeeds. The first absent ID stops the lookups and is reported by its
 * resource name.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.CircularImageView;

public final class ViewCoachviewBinding implements ViewBinding {
  /**
   * The root is whatever view was passed to bind. Through inflate it is the caller's parent, not a
   * view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton btnNewAppt;

  @NonNull
  public final MaterialCardView cardAppt;

  @NonNull
  public final CircularImageView ivCoach;

  @NonNull
  public final TextView tvApptDate;

  @NonNull
  public final TextView tvApptDr;

  @NonNull
  public final TextView tvApptHr;

  @NonNull
  public final TextView tvApptLoc;

  @NonNull
  public final TextView tvApptWarn;

  @NonNull
  public final TextView tvGreeting;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final LinearLayout viewAppt;

  @NonNull
  public final LinearLayout viewNoAppt;

  /**
   * Only bind creates instances, and it passes only views it has already checked, so every field
   * is set to a non-null view.
   */
  private ViewCoachviewBinding(@NonNull View rootView, @NonNull AppCompatButton btnNewAppt,
      @NonNull MaterialCardView cardAppt, @NonNull CircularImageView ivCoach,
      @NonNull TextView tvApptDate, @NonNull TextView tvApptDr, @NonNull TextView tvApptHr,
      @NonNull TextView tvApptLoc, @NonNull TextView tvApptWarn, @NonNull TextView tvGreeting,
      @NonNull TextView tvIntro, @NonNull TextView tvNext, @NonNull LinearLayout viewAppt,
      @NonNull LinearLayout viewNoAppt) {
    this.rootView = rootView;
    this.btnNewAppt = btnNewAppt;
    this.cardAppt = cardAppt;
    this.ivCoach = ivCoach;
    this.tvApptDate = tvApptDate;
    this.tvApptDr = tvApptDr;
    this.tvApptHr = tvApptHr;
    this.tvApptLoc = tvApptLoc;
    this.tvApptWarn = tvApptWarn;
    this.tvGreeting = tvGreeting;
    this.tvIntro = tvIntro;
    this.tvNext = tvNext;
    this.viewAppt = viewAppt;
    this.viewNoAppt = viewNoAppt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCoachviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout's views are attached to it directly. Without one
    // there would be no view to act as the root, so the call fails at once with the message
    // "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so its return value is not
    // needed; bind searches from parent instead.
    inflater.inflate(R.layout.view_coachview, parent);
    // bind searches the whole parent. A child the parent already held that carries one of these
    // IDs can be matched ahead of the newly added views.
    return bind(parent);
  }

  @NonNull
  public static ViewCoachviewBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break, it holds the ID that failed. For
    // example, if card_appt is absent, btn_new_appt has already passed and id equals
    // R.id.card_appt when the message is built.
    int id;
    // Any break jumps past the constructor call to the error lines below this block. Reaching the
    // return happens only when all thirteen lookups succeed.
    missingId: {
      id = R.id.btn_new_appt;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns null when nothing carries the ID. The result is cast to the declared type on
      // assignment, so a view of another class throws ClassCastException here.
      AppCompatButton btnNewAppt = ViewBindings.findChildViewById(rootView, id);
      if (btnNewAppt == null) {
        break missingId;
      }

      id = R.id.card_appt;
      MaterialCardView cardAppt = ViewBindings.findChildViewById(rootView, id);
      if (cardAppt == null) {
        break missingId;
      }

      id = R.id.iv_coach;
      CircularImageView ivCoach = ViewBindings.findChildViewById(rootView, id);
      if (ivCoach == null) {
        break missingId;
      }

      id = R.id.tv_appt_date;
      TextView tvApptDate = ViewBindings.findChildViewById(rootView, id);
      if (tvApptDate == null) {
        break missingId;
      }

      id = R.id.tv_appt_dr;
      TextView tvApptDr = ViewBindings.findChildViewById(rootView, id);
      if (tvApptDr == null) {
        break missingId;
      }

      id = R.id.tv_appt_hr;
      TextView tvApptHr = ViewBindings.findChildViewById(rootView, id);
      if (tvApptHr == null) {
        break missingId;
      }

      id = R.id.tv_appt_loc;
      TextView tvApptLoc = ViewBindings.findChildViewById(rootView, id);
      if (tvApptLoc == null) {
        break missingId;
      }

      id = R.id.tv_appt_warn;
      TextView tvApptWarn = ViewBindings.findChildViewById(rootView, id);
      if (tvApptWarn == null) {
        break missingId;
      }

      id = R.id.tv_greeting;
      TextView tvGreeting = ViewBindings.findChildViewById(rootView, id);
      if (tvGreeting == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.view_appt;
      LinearLayout viewAppt = ViewBindings.findChildViewById(rootView, id);
      if (viewAppt == null) {
        break missingId;
      }

      id = R.id.view_no_appt;
      LinearLayout viewNoAppt = ViewBindings.findChildViewById(rootView, id);
      if (viewNoAppt == null) {
        break missingId;
      }

      return new ViewCoachviewBinding(rootView, btnNewAppt, cardAppt, ivCoach, tvApptDate, tvApptDr,
          tvApptHr, tvApptLoc, tvApptWarn, tvGreeting, tvIntro, tvNext, viewAppt, viewNoAppt);
    }
    // getResourceName turns the numeric ID into its readable package:type/entry name for the
    // message. Throwing here means callers never receive a partly bound holder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
