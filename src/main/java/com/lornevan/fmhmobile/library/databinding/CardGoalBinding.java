/*
 * Wraps R.layout.card_goal, which has a CardView root and thirteen required children, in a binding
 * whose final fields give direct typed access to them. It has the same thirteen field names and
 * IDs as CardDisabledGoalBinding; only the root type and the layout resource differ. Either
 * inflate overload inflates the layout, adds it to a parent on request, and passes it to bind.
 * bind finds the children by ID and stops at the first absent one with a NullPointerException
 * naming it. A returned instance therefore never has an unset field.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

/**
 * All fields are final and set once, so a binding cannot be pointed at a different view tree.
 */
public final class CardGoalBinding implements ViewBinding {
  /**
   * Root of the card tree, returned by getRoot and obtained in bind by casting the supplied view
   * to CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton btnAccept;

  @NonNull
  public final AppCompatButton btnAddGoalMeasurement;

  @NonNull
  public final AppCompatButton btnDecline;

  @NonNull
  public final ConstraintLayout goalCard;

  @NonNull
  public final AppCompatImageView ivGoalType;

  @NonNull
  public final AppCompatImageView ivNotificationBell;

  /**
   * Holds a LinearLayout even though it has a tv prefix, so TextView methods are not available on
   * it.
   */
  @NonNull
  public final LinearLayout tvComingsoon;

  @NonNull
  public final TextView tvGoalProvider;

  @NonNull
  public final TextView tvGoalTimeperiod;

  @NonNull
  public final TextView tvGoalTitle;

  @NonNull
  public final TextView tvLatestmeasurement;

  @NonNull
  public final TextView tvOrg;

  @NonNull
  public final LinearLayout viewAcceptBtns;

  /**
   * Private, leaving bind as the one route to an instance, and bind calls it only once every view
   * is in hand.
   */
  private CardGoalBinding(@NonNull CardView rootView, @NonNull AppCompatButton btnAccept,
      @NonNull AppCompatButton btnAddGoalMeasurement, @NonNull AppCompatButton btnDecline,
      @NonNull ConstraintLayout goalCard, @NonNull AppCompatImageView ivGoalType,
      @NonNull AppCompatImageView ivNotificationBell, @NonNull LinearLayout tvComingsoon,
      @NonNull TextView tvGoalProvider, @NonNull TextView tvGoalTimeperiod,
      @NonNull TextView tvGoalTitle, @NonNull TextView tvLatestmeasurement, @NonNull TextView tvOrg,
      @NonNull LinearLayout viewAcceptBtns) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnAddGoalMeasurement = btnAddGoalMeasurement;
    this.btnDecline = btnDecline;
    this.goalCard = goalCard;
    this.ivGoalType = ivGoalType;
    this.ivNotificationBell = ivNotificationBell;
    this.tvComingsoon = tvComingsoon;
    this.tvGoalProvider = tvGoalProvider;
    this.tvGoalTimeperiod = tvGoalTimeperiod;
    this.tvGoalTitle = tvGoalTitle;
    this.tvLatestmeasurement = tvLatestmeasurement;
    this.tvOrg = tvOrg;
    this.viewAcceptBtns = viewAcceptBtns;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardGoalBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment; the caller adds the returned root where it is
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so the inflater returns the card root rather than the
    // parent; bind needs that root to cast it to CardView.
    View root = inflater.inflate(R.layout.card_goal, parent, false);
    // Attaching is done by hand, and a null parent here throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind may throw after the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static CardGoalBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; its ID is reported below.
    int id;
    missingId: {
      // IDs are tried in a fixed order; the reported ID is the earliest absent one in this
      // sequence, not necessarily the only one.
      id = R.id.btn_accept;
      AppCompatButton btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_add_goal_measurement;
      AppCompatButton btnAddGoalMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (btnAddGoalMeasurement == null) {
        break missingId;
      }

      id = R.id.btn_decline;
      AppCompatButton btnDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnDecline == null) {
        break missingId;
      }

      id = R.id.goal_card;
      ConstraintLayout goalCard = ViewBindings.findChildViewById(rootView, id);
      if (goalCard == null) {
        break missingId;
      }

      id = R.id.iv_goal_type;
      AppCompatImageView ivGoalType = ViewBindings.findChildViewById(rootView, id);
      if (ivGoalType == null) {
        break missingId;
      }

      id = R.id.iv_notification_bell;
      AppCompatImageView ivNotificationBell = ViewBindings.findChildViewById(rootView, id);
      if (ivNotificationBell == null) {
        break missingId;
      }

      id = R.id.tv_comingsoon;
      LinearLayout tvComingsoon = ViewBindings.findChildViewById(rootView, id);
      if (tvComingsoon == null) {
        break missingId;
      }

      id = R.id.tv_goal_provider;
      TextView tvGoalProvider = ViewBindings.findChildViewById(rootView, id);
      if (tvGoalProvider == null) {
        break missingId;
      }

      id = R.id.tv_goal_timeperiod;
      TextView tvGoalTimeperiod = ViewBindings.findChildViewById(rootView, id);
      if (tvGoalTimeperiod == null) {
        break missingId;
      }

      id = R.id.tv_goal_title;
      TextView tvGoalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGoalTitle == null) {
        break missingId;
      }

      id = R.id.tv_latestmeasurement;
      TextView tvLatestmeasurement = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestmeasurement == null) {
        break missingId;
      }

      id = R.id.tv_org;
      TextView tvOrg = ViewBindings.findChildViewById(rootView, id);
      if (tvOrg == null) {
        break missingId;
      }

      id = R.id.view_accept_btns;
      LinearLayout viewAcceptBtns = ViewBindings.findChildViewById(rootView, id);
      if (viewAcceptBtns == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a CardView, even though every child lookup
      // has succeeded.
      return new CardGoalBinding((CardView) rootView, btnAccept, btnAddGoalMeasurement, btnDecline,
          goalCard, ivGoalType, ivNotificationBell, tvComingsoon, tvGoalProvider, tvGoalTimeperiod,
          tvGoalTitle, tvLatestmeasurement, tvOrg, viewAcceptBtns);
    }
    // Example: if only view_accept_btns is absent, all twelve earlier lookups succeed, id ends as
    // R.id.view_accept_btns, and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
