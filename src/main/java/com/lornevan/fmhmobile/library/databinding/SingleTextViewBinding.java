/*
 * Binds the single_text_view layout, a single TextView that is both the root and the field named
 * text. inflate creates it, optionally attaches it, and hands it to bind. bind performs a null
 * check and a cast but no child lookup.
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

public final class SingleTextViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public static SingleTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the TextView itself. parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.single_text_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  private SingleTextViewBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @NonNull
  public static SingleTextViewBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the argument name as its message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The field is the root itself, cast to TextView. Other view types throw ClassCastException.
    TextView text = (TextView) rootView;

    return new SingleTextViewBinding((TextView) rootView, text);
  }
}
