/*
 * Binds a CardView-rooted layout to final fields for a ProgressBar and six TextViews, so callers
 * reach them without lookups. Either inflate builds R.layout.view_videovisit_availability_item and
 * passes its root to bind, or a caller hands bind a root it already has. bind finds each child in
 * a fixed order and builds the binding only when all seven are present; otherwise it throws. The
 * object holds no state beyond these view references, which the private constructor sets once.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewVideovisitAvailabilityItemBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, which narrows the ViewBinding return type to CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView rvAvailableHours;

  @NonNull
  public final TextView tvAvailableHours;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvLabelDuration;

  @NonNull
  public final TextView tvNotavailable;

  @NonNull
  public final TextView tvOrganization;

  /**
   * Private so that instances come only from bind, after every view has passed its null check.
   */
  private ViewVideovisitAvailabilityItemBinding(@NonNull CardView rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView rvAvailableHours,
      @NonNull TextView tvAvailableHours, @NonNull TextView tvDuration,
      @NonNull TextView tvLabelDuration, @NonNull TextView tvNotavailable,
      @NonNull TextView tvOrganization) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvAvailableHours = rvAvailableHours;
    this.tvAvailableHours = tvAvailableHours;
    this.tvDuration = tvDuration;
    this.tvLabelDuration = tvLabelDuration;
    this.tvNotavailable = tvNotavailable;
    this.tvOrganization = tvOrganization;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideovisitAvailabilityItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since parent.addView would otherwise throw a
   * NullPointerException.
   */
  @NonNull
  public static ViewVideovisitAvailabilityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use it for layout params without attaching.
    // Attaching is done separately below so that bind receives this layout's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.view_videovisit_availability_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideovisitAvailabilityItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_available_hours;
      TextView rvAvailableHours = ViewBindings.findChildViewById(rootView, id);
      if (rvAvailableHours == null) {
        break missingId;
      }

      id = R.id.tv_available_hours;
      TextView tvAvailableHours = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableHours == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_labelDuration;
      TextView tvLabelDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelDuration == null) {
        break missingId;
      }

      id = R.id.tv_notavailable;
      TextView tvNotavailable = ViewBindings.findChildViewById(rootView, id);
      if (tvNotavailable == null) {
        break missingId;
      }

      id = R.id.tv_organization;
      TextView tvOrganization = ViewBindings.findChildViewById(rootView, id);
      if (tvOrganization == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CardView; a root of another type fails here with
      // ClassCastException.
      return new ViewVideovisitAvailabilityItemBinding((CardView) rootView, progressBar,
          rvAvailableHours, tvAvailableHours, tvDuration, tvLabelDuration, tvNotavailable,
          tvOrganization);
    }
    // id holds the first absent view in lookup order. For example, with tv_duration and
    // tv_organization both missing, the three earlier lookups succeed, the break leaves id at
    // R.id.tv_duration, and only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
