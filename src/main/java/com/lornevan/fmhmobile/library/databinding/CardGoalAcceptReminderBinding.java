/*
 * Exposes the five child views of R.layout.card_goal_accept_reminder, whose root is a
 * MaterialCardView, as final fields. The inflate overloads inflate that layout and delegate to
 * bind. bind looks up each child by ID in a fixed order and either builds the binding through the
 * private constructor or throws a NullPointerException naming the first absent ID.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lornevan.fmhmobile.library.R;

public final class CardGoalAcceptReminderBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout cardReminders;

  @NonNull
  public final AppCompatImageView ivReminderType;

  @NonNull
  public final TextView tvReminderDuration;

  @NonNull
  public final TextView tvReminderFrequency;

  @NonNull
  public final TextView tvReminderName;

  /**
   * Reached only from bind, after all five lookups have returned non-null views.
   */
  private CardGoalAcceptReminderBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout cardReminders, @NonNull AppCompatImageView ivReminderType,
      @NonNull TextView tvReminderDuration, @NonNull TextView tvReminderFrequency,
      @NonNull TextView tvReminderName) {
    this.rootView = rootView;
    this.cardReminders = cardReminders;
    this.ivReminderType = ivReminderType;
    this.tvReminderDuration = tvReminderDuration;
    this.tvReminderFrequency = tvReminderFrequency;
    this.tvReminderName = tvReminderName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardGoalAcceptReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the card is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardGoalAcceptReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done by the branch below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.card_goal_accept_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view must be a MaterialCardView whose descendants include every ID below; otherwise the
   * cast or the NullPointerException at the end stops the call.
   */
  @NonNull
  public static CardGoalAcceptReminderBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; its ID is reported below.
    int id;
    missingId: {
      // Order matters only for the error: with both card_reminders and tv_reminder_name absent,
      // the message names card_reminders and the later lookups never run.
      id = R.id.card_reminders;
      ConstraintLayout cardReminders = ViewBindings.findChildViewById(rootView, id);
      if (cardReminders == null) {
        break missingId;
      }

      id = R.id.iv_reminder_type;
      AppCompatImageView ivReminderType = ViewBindings.findChildViewById(rootView, id);
      if (ivReminderType == null) {
        break missingId;
      }

      id = R.id.tv_reminder_duration;
      TextView tvReminderDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderDuration == null) {
        break missingId;
      }

      id = R.id.tv_reminder_frequency;
      TextView tvReminderFrequency = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderFrequency == null) {
        break missingId;
      }

      id = R.id.tv_reminder_name;
      TextView tvReminderName = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderName == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a wrong root type shows up as
      // ClassCastException only when every lookup succeeded.
      return new CardGoalAcceptReminderBinding((MaterialCardView) rootView, cardReminders,
          ivReminderType, tvReminderDuration, tvReminderFrequency, tvReminderName);
    }
    // Example: if only tv_reminder_name is absent, id ends as R.id.tv_reminder_name and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
