/*
 * Binds the swipeable wellness measurement row layout, whose root is a SwipeRevealLayout, to typed
 * references for its card, inner content layout, guideline, two images, three text views and a
 * DotsLoadingView. The inflate overloads inflate without attaching and pass the root to bind. bind
 * checks each id in order and either builds the binding or throws naming the first missing id. The
 * root is exposed twice, through getRoot() and through the swipeLayout field, and both hold the
 * same object.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.DotsLoadingView;

public final class LayoutWellnessMeasurementRowBinding implements ViewBinding {
  @NonNull
  private final SwipeRevealLayout rootView;

  @NonNull
  public final Guideline barrier;

  @NonNull
  public final CardView cardParent;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AppCompatImageView ivMoodval;

  @NonNull
  public final AppCompatImageView ivOutOfBounds;

  /**
   * The same object as rootView; bind takes it from the root by a cast rather than by a lookup.
   */
  @NonNull
  public final SwipeRevealLayout swipeLayout;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final DotsLoadingView viewLoading;

  /**
   * Private; only bind creates instances, after every looked-up argument has passed its null
   * check.
   */
  private LayoutWellnessMeasurementRowBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull Guideline barrier, @NonNull CardView cardParent, @NonNull ConstraintLayout content,
      @NonNull AppCompatImageView ivMoodval, @NonNull AppCompatImageView ivOutOfBounds,
      @NonNull SwipeRevealLayout swipeLayout, @NonNull TextView tvDateTime,
      @NonNull TextView tvSource, @NonNull TextView tvValue, @NonNull DotsLoadingView viewLoading) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.cardParent = cardParent;
    this.content = content;
    this.ivMoodval = ivMoodval;
    this.ivOutOfBounds = ivOutOfBounds;
    this.swipeLayout = swipeLayout;
    this.tvDateTime = tvDateTime;
    this.tvSource = tvSource;
    this.tvValue = tvValue;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWellnessMeasurementRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the SwipeRevealLayout root reaches bind; parent must be non-null
   * when attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static LayoutWellnessMeasurementRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_wellness_measurement_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the landing row, content here is a child found by id, not the root. rootView must
   * already hold the inflated layout_wellness_measurement_row tree.
   */
  @NonNull
  public static LayoutWellnessMeasurementRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before every lookup, so a null result breaks out with that id and the remaining
    // lookups are skipped.
    missingId: {
      id = R.id.barrier;
      Guideline barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.card_parent;
      CardView cardParent = ViewBindings.findChildViewById(rootView, id);
      if (cardParent == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.iv_moodval;
      AppCompatImageView ivMoodval = ViewBindings.findChildViewById(rootView, id);
      if (ivMoodval == null) {
        break missingId;
      }

      id = R.id.iv_out_of_bounds;
      AppCompatImageView ivOutOfBounds = ViewBindings.findChildViewById(rootView, id);
      if (ivOutOfBounds == null) {
        break missingId;
      }

      // No lookup is needed because the swipe layout is the root. The cast runs only after the
      // five lookups above succeed, so a missing one of those is reported before a wrong root type
      // raises ClassCastException.
      SwipeRevealLayout swipeLayout = (SwipeRevealLayout) rootView;

      id = R.id.tv_date_time;
      TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tv_source;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      DotsLoadingView viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      // rootView is passed both as the root and, through swipeLayout, as a field, so both name one
      // view.
      return new LayoutWellnessMeasurementRowBinding((SwipeRevealLayout) rootView, barrier,
          cardParent, content, ivMoodval, ivOutOfBounds, swipeLayout, tvDateTime, tvSource, tvValue,
          viewLoading);
    }
    // Reached only via a break. For example, a missing tv_source leaves id at R.id.tv_source,
    // tv_value and viewLoading are never checked, and the message names tv_source.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
