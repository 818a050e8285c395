/*
 * Binds the view_activity_history layout: a RelativeLayout root with four TextView children.
 * inflate creates the views, and bind fetches the children by id in the order activity type, date,
 * details, name. The binding is constructed only when all four are present. Any absent child ends
 * the search and raises a NullPointerException naming that child's resource, so a partial binding
 * is never returned.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewActivityHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvActivityType;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvName;

  @NonNull
  public static ViewActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to compute layout params; attachment is a separate addView step taken
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_activity_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  private ViewActivityHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvActivityType, @NonNull TextView tvDate, @NonNull TextView tvDetails,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvActivityType = tvActivityType;
    this.tvDate = tvDate;
    this.tvDetails = tvDetails;
    this.tvName = tvName;
  }

  @NonNull
  public static ViewActivityHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup, so after a break id holds exactly the missing
    // child. For example, it holds tv_details when the first two children are found but that one
    // is not.
    missingId: {
      id = R.id.tv_activity_type;
      TextView tvActivityType = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityType == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_details;
      TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all four lookups succeed; any other root type
      // throws ClassCastException here.
      return new ViewActivityHistoryBinding((RelativeLayout) rootView, tvActivityType, tvDate,
          tvDetails, tvName);
    }
    // Reached only through a break. The exception is a NullPointerException even though the cause
    // is an absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
