/*
 * Binds the view_videovisit_availability layout, which has a FrameLayout root, to a RecyclerView,
 * two TextViews and the root itself. inflate creates the root detached, optionally attaches it,
 * then calls bind. bind looks up three children by ID and throws on the first missing one; the
 * fourth field is filled from the root with no lookup.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewVideovisitAvailabilityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView availabilityView;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView svvLaterToday;

  /**
   * Refers to the same FrameLayout object as getRoot, exposed under the root's own ID name.
   */
  @NonNull
  public final FrameLayout vvAvailability;

  private ViewVideovisitAvailabilityBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView availabilityView, @NonNull TextView label,
      @NonNull TextView svvLaterToday, @NonNull FrameLayout vvAvailability) {
    this.rootView = rootView;
    this.availabilityView = availabilityView;
    this.label = label;
    this.svvLaterToday = svvLaterToday;
    this.vvAvailability = vvAvailability;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideovisitAvailabilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideovisitAvailabilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_videovisit_availability, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideovisitAvailabilityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.availabilityView;
      RecyclerView availabilityView = ViewBindings.findChildViewById(rootView, id);
      if (availabilityView == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.svv_later_today;
      TextView svvLaterToday = ViewBindings.findChildViewById(rootView, id);
      if (svvLaterToday == null) {
        break missingId;
      }

      // The root carries this ID itself, so it is taken by casting rather than searched for among
      // the children, and it can never trigger the missing-view error.
      FrameLayout vvAvailability = (FrameLayout) rootView;

      // Both the root argument and vvAvailability are the same cast of rootView, so a
      // non-FrameLayout root throws ClassCastException at the earlier cast.
      return new ViewVideovisitAvailabilityBinding((FrameLayout) rootView, availabilityView, label,
          svvLaterToday, vvAvailability);
    }
    // Only the three child lookups can break out of the block, so id is always one of
    // availabilityView, label or svv_later_today.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
