/*
 * Binds a reading list item: a ConstraintLayout root with a top border view and two TextViews.
 * bind finds the three children in order and only then builds the holder; any missing one raises
 * an exception naming it.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class HealthSourceLastReadingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so bind needs no cast for it and any view class with that id is accepted.
   */
  @NonNull
  public final View topBorder;

  @NonNull
  public final TextView tvReadingDate;

  @NonNull
  public final TextView tvReadingInfo;

  private HealthSourceLastReadingItemBinding(@NonNull ConstraintLayout rootView, @NonNull View topBorder, @NonNull TextView tvReadingDate, @NonNull TextView tvReadingInfo) {
    this.rootView = rootView;
    this.topBorder = topBorder;
    this.tvReadingDate = tvReadingDate;
    this.tvReadingInfo = tvReadingInfo;
  }

  @Override // androidx.viewbinding.ViewBinding
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static HealthSourceLastReadingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HealthSourceLastReadingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout params here; the attach step below requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.health_source_last_reading_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HealthSourceLastReadingItemBinding bind(@NonNull View rootView) {
    // The order is top_border, tv_reading_date, tv_reading_info, and id tracks the current one. If
    // top_border exists but tv_reading_date does not, the throw names tv_reading_date and
    // tv_reading_info is never looked up.
    int id = R.id.top_border;
    View topBorder = ViewBindings.findChildViewById(rootView, R.id.top_border);
    if (topBorder != null) {
      id = R.id.tv_reading_date;
      TextView tvReadingDate = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_reading_date);
      if (tvReadingDate != null) {
        id = R.id.tv_reading_info;
        TextView tvReadingInfo = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_reading_info);
        if (tvReadingInfo != null) {
          // The cast expects a ConstraintLayout root and throws ClassCastException otherwise.
          return new HealthSourceLastReadingItemBinding((ConstraintLayout) rootView, topBorder, tvReadingDate, tvReadingInfo);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
