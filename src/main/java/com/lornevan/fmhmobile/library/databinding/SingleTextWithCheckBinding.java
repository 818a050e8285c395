/*
 * Wraps the single_text_with_check layout. Inflate builds the tree and passes its root to bind,
 * which looks up the icon check, the name text and the progress bar by ID, in that order. Bind
 * then returns a holder with the ConstraintLayout root. Bind is the only path to the private
 * constructor, so each field is set once and is never null.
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
import com.joanzapata.iconify.widget.IconTextView;

public final class SingleTextWithCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconTextView itvCheck;

  @NonNull
  public final TextView name;

  @NonNull
  public final ProgressBar progressBar;

  private SingleTextWithCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconTextView itvCheck, @NonNull TextView name, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.itvCheck = itvCheck;
    this.name = name;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleTextWithCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root keeps no container layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleTextWithCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.single_text_with_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleTextWithCheckBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Each lookup stores its ID in id before testing, so a break always leaves the ID of the view
    // that failed. If both name and progressBar are missing, only name is reported because it is
    // checked first.
    missingId: {
      id = R.id.itv_check;
      IconTextView itvCheck = ViewBindings.findChildViewById(rootView, id);
      if (itvCheck == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Casting throws ClassCastException when the root is not a ConstraintLayout.
      return new SingleTextWithCheckBinding((ConstraintLayout) rootView, itvCheck, name,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
