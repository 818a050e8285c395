/*
 * Binds a disabled variant of a small card layout to typed fields: a CardView root with a progress
 * bar and two text views. inflate builds the tree from its own layout resource and passes it to
 * bind. bind resolves the three children by id and returns the holder, or throws naming the first
 * id not found, so every field is non-null on success.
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

public final class ViewWellnessLandingBasicDisabledBinding implements ViewBinding {
  /**
   * The card returned by getRoot; bind casts the inflated root to CardView, so any other root
   * class throws ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNewcnt;

  /**
   * Private, so instances exist only after bind has checked each view for null.
   */
  private ViewWellnessLandingBasicDisabledBinding(@NonNull CardView rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView tvName, @NonNull TextView tvNewcnt) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvName = tvName;
    this.tvNewcnt = tvNewcnt;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWellnessLandingBasicDisabledBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the card detached and without container layout params
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWellnessLandingBasicDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only shapes the root's layout params; attachToParent true
    // requires a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_wellness_landing_basic_disabled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWellnessLandingBasicDisabledBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each missing view breaks to the throw below with id holding its resource. For example, if
    // tv_name is absent, progressBar is found, id becomes R.id.tv_name, tv_newcnt is never looked
    // up, and the message names tv_name.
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

      return new ViewWellnessLandingBasicDisabledBinding((CardView) rootView, progressBar, tvName,
          tvNewcnt);
    }
    // Converts the id to its package-qualified resource name so the exception identifies which
    // required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
