/*
 * Binds one row of the landing screen: a ConstraintLayout root with a ProgressBar and two
 * TextViews. It is inflated on its own through inflate, or bound onto an existing row by
 * ViewWellnessLandingBasicMeasurementBinding, which calls bind once per row. In both cases bind
 * resolves the three children and stores them through the private constructor.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewWellnessLandingBasicTmpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNewcnt;

  @NonNull
  public static ViewWellnessLandingBasicTmpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWellnessLandingBasicTmpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attaching, so parent, if given, only supplies layout params; attaching
    // happens below only on request.
    View root = inflater.inflate(R.layout.view_wellness_landing_basic_tmp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ViewWellnessLandingBasicTmpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView tvName, @NonNull TextView tvNewcnt) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvName = tvName;
    this.tvNewcnt = tvNewcnt;
  }

  @NonNull
  public static ViewWellnessLandingBasicTmpBinding bind(@NonNull View rootView) {
    int id;
    // Children are resolved in the order progressBar, tv_name, tv_newcnt, and id is set before
    // each search, so the thrown message names the first one missing.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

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

      // The cast requires the root to be a ConstraintLayout.
      return new ViewWellnessLandingBasicTmpBinding((ConstraintLayout) rootView, progressBar, tvName,
          tvNewcnt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
