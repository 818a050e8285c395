/*
 * Wraps one card from the view_card_checkinforms layout: a ConstraintLayout root holding a
 * background view, a RecyclerView and three TextViews for the due date, the provider and the
 * title. The inflate overloads create the card detached, add it to a parent only on request, and
 * then call bind. The bind method needs all five children, checked in a fixed order, and requires
 * the root to be a ConstraintLayout.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewCardCheckinformsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as a plain View, so the layout may use any view class for this id without the
   * lookup failing.
   */
  @NonNull
  public final View background;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvDuedate;

  @NonNull
  public final TextView tvProvider;

  @NonNull
  public final TextView tvTitleAppt;

  private ViewCardCheckinformsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View background, @NonNull RecyclerView rv, @NonNull TextView tvDuedate,
      @NonNull TextView tvProvider, @NonNull TextView tvTitleAppt) {
    this.rootView = rootView;
    this.background = background;
    this.rv = rv;
    this.tvDuedate = tvDuedate;
    this.tvProvider = tvProvider;
    this.tvTitleAppt = tvTitleAppt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCardCheckinformsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCardCheckinformsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false attaches nothing yet, while still letting the inflater use parent
    // for layout parameters.
    View root = inflater.inflate(R.layout.view_card_checkinforms, parent, false);
    // With true, parent must be non-null or addView throws a NullPointerException; the card is
    // attached only after inflation succeeds.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCardCheckinformsBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    // The lookups run in the order background, rv, tv_duedate, tv_provider, tv_title_appt. A view
    // found under an expected id but of another class fails with a ClassCastException on
    // assignment, not with the message below.
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_duedate;
      TextView tvDuedate = ViewBindings.findChildViewById(rootView, id);
      if (tvDuedate == null) {
        break missingId;
      }

      id = R.id.tv_provider;
      TextView tvProvider = ViewBindings.findChildViewById(rootView, id);
      if (tvProvider == null) {
        break missingId;
      }

      id = R.id.tv_title_appt;
      TextView tvTitleAppt = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAppt == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all five children are found, so a missing
      // child is reported before a wrong root type.
      return new ViewCardCheckinformsBinding((ConstraintLayout) rootView, background, rv,
          tvDuedate, tvProvider, tvTitleAppt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
