/*
 * Wraps the inflated basic-goals card layout, holding its CardView root and two TextViews so
 * callers can reach them without their own lookups. Either inflate overload inflates the layout
 * and hands the root to bind. bind finds each required child by id and builds the instance through
 * the private constructor, and it can also be called on a view that is already inflated.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewWellnessLandingBasicGoalsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNewcnt;

  @NonNull
  public static ViewWellnessLandingBasicGoalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWellnessLandingBasicGoalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the view detached while parent still supplies layout params; attaching
    // happens below only when asked, and then parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.view_wellness_landing_basic_goals, parent, false);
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

  private ViewWellnessLandingBasicGoalsBinding(@NonNull CardView rootView,
      @NonNull TextView tvName, @NonNull TextView tvNewcnt) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvNewcnt = tvNewcnt;
  }

  @NonNull
  public static ViewWellnessLandingBasicGoalsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break out of this block leaves the id
    // of the first child not found, and the code after the block turns that id into the error
    // message.
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_newcnt;
      TextView tvNewcnt = ViewBindings.findChildViewById(rootView, id);
      if (tvNewcnt == null) {
        break missingId;
      }

      // The root must be a CardView or this cast throws ClassCastException.
      return new ViewWellnessLandingBasicGoalsBinding((CardView) rootView, tvName, tvNewcnt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
