/*
 * Binds the single_text_view_match_parent layout, made of one TextView that is both the root and
 * text1. inflate builds the view, optionally attaches it to parent, and hands it to bind. bind
 * rejects null and casts; no child views are searched.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lornevan.fmhmobile.library.R;

public final class SingleTextViewMatchParentBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  @NonNull
  public static SingleTextViewMatchParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleTextViewMatchParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attach false so the call returns the TextView and not parent, while
    // parent still provides layout parameters.
    View root = inflater.inflate(R.layout.single_text_view_match_parent, parent, false);
    if (attachToParent) {
      // parent must be non-null if attachToParent is true, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  private SingleTextViewMatchParentBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @NonNull
  public static SingleTextViewMatchParentBinding bind(@NonNull View rootView) {
    // A null root is rejected with a NullPointerException whose message names the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 is the root reinterpreted as a TextView. Any other root type throws
    // ClassCastException.
    TextView text1 = (TextView) rootView;

    return new SingleTextViewMatchParentBinding((TextView) rootView, text1);
  }
}
