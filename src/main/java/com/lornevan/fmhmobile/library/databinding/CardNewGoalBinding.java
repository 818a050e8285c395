/*
 * Gives typed access to the views of the card_new_goal layout. Both inflate overloads create the
 * layout and pass its root to bind, which looks up the button and two text views beneath it, casts
 * the root to CardView and builds the binding. bind can also be called on a root inflated
 * elsewhere. The first required view not found ends the lookups with a NullPointerException naming
 * its id.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class CardNewGoalBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton btnGetStarted;

  /**
   * Same object as rootView, because bind fills it by casting the root rather than by looking up
   * an id.
   */
  @NonNull
  public final CardView cardNewGoal;

  @NonNull
  public final TextView tvNewGoalFrom;

  @NonNull
  public final TextView tvNewGoalTitle;

  @NonNull
  public static CardNewGoalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardNewGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can use it for layout params,
    // and adding happens only below. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.card_new_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  private CardNewGoalBinding(@NonNull CardView rootView, @NonNull AppCompatButton btnGetStarted,
      @NonNull CardView cardNewGoal, @NonNull TextView tvNewGoalFrom, @NonNull TextView tvNewGoalTitle) {
    this.rootView = rootView;
    this.btnGetStarted = btnGetStarted;
    this.cardNewGoal = cardNewGoal;
    this.tvNewGoalFrom = tvNewGoalFrom;
    this.tvNewGoalTitle = tvNewGoalTitle;
  }

  @NonNull
  public static CardNewGoalBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named below.
    int id;
    missingId: {
      id = R.id.btn_get_started;
      AppCompatButton btnGetStarted = ViewBindings.findChildViewById(rootView, id);
      if (btnGetStarted == null) {
        break missingId;
      }

      CardView cardNewGoal = (CardView) rootView;

      id = R.id.tv_new_goal_from;
      TextView tvNewGoalFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvNewGoalFrom == null) {
        break missingId;
      }

      id = R.id.tv_new_goal_title;
      TextView tvNewGoalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNewGoalTitle == null) {
        break missingId;
      }

      return new CardNewGoalBinding((CardView) rootView, btnGetStarted, cardNewGoal,
          tvNewGoalFrom, tvNewGoalTitle);
    }
    // id still holds the id of the lookup that broke out, so the message names the first missing
    // view. If tv_new_goal_from is absent, its name is reported even though tv_new_goal_title was
    // never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
