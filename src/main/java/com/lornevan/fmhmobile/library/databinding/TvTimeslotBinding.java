/*
 * Binds the tv_timeslot layout, whose root is a single CheckedTextView exposed through both
 * getRoot and the textview field as one object. inflate builds it, and bind null-checks and casts
 * it.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lornevan.fmhmobile.library.R;

public final class TvTimeslotBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView textview;

  @NonNull
  public static TvTimeslotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvTimeslotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; the view is attached here when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.tv_timeslot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  private TvTimeslotBinding(@NonNull CheckedTextView rootView, @NonNull CheckedTextView textview) {
    this.rootView = rootView;
    this.textview = textview;
  }

  @NonNull
  public static TvTimeslotBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException rather than the null check's
    // NullPointerException.
    CheckedTextView textview = (CheckedTextView) rootView;

    return new TvTimeslotBinding((CheckedTextView) rootView, textview);
  }
}
