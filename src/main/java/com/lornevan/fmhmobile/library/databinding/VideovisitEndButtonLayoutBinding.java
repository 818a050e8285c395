/*
 * Binds the videovisit_end_button_layout: a LinearLayout root with one AppCompatTextView child.
 * inflate builds the hierarchy, and bind looks up the child by id. It returns a binding when the
 * child exists and otherwise throws a NullPointerException that names the resource.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class VideovisitEndButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView endTextView;

  @NonNull
  public static VideovisitEndButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideovisitEndButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachment happens in the next step, and a true
    // flag with a null parent throws there.
    View root = inflater.inflate(R.layout.videovisit_end_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private VideovisitEndButtonLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView endTextView) {
    this.rootView = rootView;
    this.endTextView = endTextView;
  }

  @NonNull
  public static VideovisitEndButtonLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one required child, the labeled block exits at most once, so id can only hold
      // R.id.endTextView when the exception is built.
      id = R.id.endTextView;
      AppCompatTextView endTextView = ViewBindings.findChildViewById(rootView, id);
      if (endTextView == null) {
        break missingId;
      }

      // The LinearLayout cast comes after the lookup, so a root of a different type throws
      // ClassCastException only once the child has been found.
      return new VideovisitEndButtonLayoutBinding((LinearLayout) rootView, endTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
