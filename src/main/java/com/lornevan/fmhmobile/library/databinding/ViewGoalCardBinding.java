/*
 * Binds the goal card layout, whose root is a CardView holding a header ConstraintLayout, two
 * image views and four text views for title, organisation, provider and time period. The inflate
 * overloads inflate detached, attach on request, and then call bind. bind first takes the root
 * itself as goalCard, then resolves the remaining seven children by id. The object is built only
 * when all of them exist; otherwise a NullPointerException names the first missing id.
 * ViewGoalDetailsBinding reuses bind on the card found inside its own layout.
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

import com.lornevan.fmhmobile.library.R;

public final class ViewGoalCardBinding implements ViewBinding {
  /**
   * Narrowed to CardView so getRoot() can be used as a card without a cast.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Always the same object as rootView, because bind assigns both from the root; the two fields
   * differ only in visibility.
   */
  @NonNull
  public final CardView goalCard;

  @NonNull
  public final ConstraintLayout goalHeader;

  @NonNull
  public final AppCompatImageView ivGoalType;

  @NonNull
  public final AppCompatImageView ivInstructions;

  @NonNull
  public final TextView tvGoalOrg;

  @NonNull
  public final TextView tvGoalProvider;

  @NonNull
  public final TextView tvGoalTimeperiod;

  @NonNull
  public final TextView tvGoalTitle;

  /**
   * Private so every instance comes from bind, which has checked all seven children and cast the
   * root.
   */
  private ViewGoalCardBinding(@NonNull CardView rootView, @NonNull CardView goalCard,
      @NonNull ConstraintLayout goalHeader, @NonNull AppCompatImageView ivGoalType,
      @NonNull AppCompatImageView ivInstructions, @NonNull TextView tvGoalOrg,
      @NonNull TextView tvGoalProvider, @NonNull TextView tvGoalTimeperiod,
      @NonNull TextView tvGoalTitle) {
    this.rootView = rootView;
    this.goalCard = goalCard;
    this.goalHeader = goalHeader;
    this.ivGoalType = ivGoalType;
    this.ivInstructions = ivInstructions;
    this.tvGoalOrg = tvGoalOrg;
    this.tvGoalProvider = tvGoalProvider;
    this.tvGoalTimeperiod = tvGoalTimeperiod;
    this.tvGoalTitle = tvGoalTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the CardView root, which is also what goalCard holds.
    return rootView;
  }

  @NonNull
  public static ViewGoalCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller must place getRoot() in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGoalCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; addView below does so on request, so root is always the
    // new card. A non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.view_goal_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGoalCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // The root is taken as the card itself rather than looked up, so a non-CardView root fails
      // here with ClassCastException before any id is checked, and id is not yet assigned.
      CardView goalCard = (CardView) rootView;

      id = R.id.goal_header;
      // This looks up goal_header among the card's children; when ViewGoalDetailsBinding reaches
      // the card by that same id, this second lookup is what finds the inner header layout.
      ConstraintLayout goalHeader = ViewBindings.findChildViewById(rootView, id);
      if (goalHeader == null) {
        break missingId;
      }

      id = R.id.iv_goal_type;
      AppCompatImageView ivGoalType = ViewBindings.findChildViewById(rootView, id);
      if (ivGoalType == null) {
        break missingId;
      }

      id = R.id.iv_instructions;
      AppCompatImageView ivInstructions = ViewBindings.findChildViewById(rootView, id);
      if (ivInstructions == null) {
        break missingId;
      }

      // Order matters for error reporting: with tv_goal_org and tv_goal_title both absent, id is
      // R.id.tv_goal_org when the block is left and only that name appears.
      id = R.id.tv_goal_org;
      TextView tvGoalOrg = ViewBindings.findChildViewById(rootView, id);
      if (tvGoalOrg == null) {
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

      // rootView is cast again here and passed as both the root and goalCard, so both fields refer
      // to the one card view.
      return new ViewGoalCardBinding((CardView) rootView, goalCard, goalHeader, ivGoalType,
          ivInstructions, tvGoalOrg, tvGoalProvider, tvGoalTimeperiod, tvGoalTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
