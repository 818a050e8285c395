/*
 * Binds a small card layout, a CardView root with a progress bar and two text views, to typed
 * fields. inflate creates the tree from the layout resource and hands it to bind. bind looks up
 * the three children by id and returns the holder, or throws naming the first id it could not
 * find.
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

public final class ViewWellnessLandingBasicBinding implements ViewBinding {
  /**
   * The card itself, returned by getRoot; the cast in bind requires the root to be a CardView.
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
   * Private, so bind is the only way to build an instance, and it passes views only after their
   * null checks.
   */
  private ViewWellnessLandingBasicBinding(@NonNull CardView rootView,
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
  public static ViewWellnessLandingBasicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWellnessLandingBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes layout params at this step; attachToParent true with a null parent
    // makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.view_wellness_landing_basic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWellnessLandingBasicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks to the throw with id still set to that view's resource. For example, a
    // layout lacking tv_newcnt passes the progressBar and tv_name lookups, then fails naming
    // tv_newcnt.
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

      return new ViewWellnessLandingBasicBinding((CardView) rootView, progressBar, tvName,
          tvNewcnt);
    }
    // Turns the numeric id into its package-qualified name for the exception message, so the
    // failure names the layout id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
