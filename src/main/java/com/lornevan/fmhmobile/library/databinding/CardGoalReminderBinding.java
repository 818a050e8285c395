/*
 * Binds R.layout.card_goal_reminder, whose root is a SwipeRevealLayout from the swipereveallayout
 * library, to typed fields. inflate inflates the layout and hands the root to bind, which checks
 * seven child IDs in order and throws a NullPointerException naming the first absent one. The root
 * is stored twice, as rootView and as swipeLayout, so callers can reach the swipe container by
 * either name.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.lornevan.fmhmobile.library.R;

public final class CardGoalReminderBinding implements ViewBinding {
  @NonNull
  private final SwipeRevealLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ConstraintLayout cardReminders;

  @NonNull
  public final AppCompatImageView ivReminderType;

  @NonNull
  public final AppCompatImageView ivTrash;

  /**
   * The same object as rootView, held under a second name; it is never looked up by ID.
   */
  @NonNull
  public final SwipeRevealLayout swipeLayout;

  @NonNull
  public final TextView tvReminderDuration;

  @NonNull
  public final TextView tvReminderFrequency;

  @NonNull
  public final TextView tvReminderName;

  /**
   * Private; bind supplies every argument and passes the root for both rootView and swipeLayout.
   */
  private CardGoalReminderBinding(@NonNull SwipeRevealLayout rootView, @NonNull CardView card,
      @NonNull ConstraintLayout cardReminders, @NonNull AppCompatImageView ivReminderType,
      @NonNull AppCompatImageView ivTrash, @NonNull SwipeRevealLayout swipeLayout,
      @NonNull TextView tvReminderDuration, @NonNull TextView tvReminderFrequency,
      @NonNull TextView tvReminderName) {
    this.rootView = rootView;
    this.card = card;
    this.cardReminders = cardReminders;
    this.ivReminderType = ivReminderType;
    this.ivTrash = ivTrash;
    this.swipeLayout = swipeLayout;
    this.tvReminderDuration = tvReminderDuration;
    this.tvReminderFrequency = tvReminderFrequency;
    this.tvReminderName = tvReminderName;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardGoalReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the root gets container layout params only once the caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardGoalReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.card_goal_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardGoalReminderBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; its ID is reported below.
    int id;
    missingId: {
      // Eight fields are filled from seven lookups plus a cast of the root, in this order, and the
      // first absent ID ends the block.
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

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

      id = R.id.iv_trash;
      AppCompatImageView ivTrash = ViewBindings.findChildViewById(rootView, id);
      if (ivTrash == null) {
        break missingId;
      }

      // The root fills this field by cast, with no ID check, so a root that is not a
      // SwipeRevealLayout throws ClassCastException here, after the first four children were
      // found.
      SwipeRevealLayout swipeLayout = (SwipeRevealLayout) rootView;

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

      // This cast repeats the one above on the same object, so it cannot fail once that one has
      // passed.
      return new CardGoalReminderBinding((SwipeRevealLayout) rootView, card, cardReminders,
          ivReminderType, ivTrash, swipeLayout, tvReminderDuration, tvReminderFrequency,
          tvReminderName);
    }
    // Example: if iv_trash is absent, id equals R.id.iv_trash when the block exits, the swipe cast
    // is never reached, and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
