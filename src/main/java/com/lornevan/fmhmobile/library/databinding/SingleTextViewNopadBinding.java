/*
 * Binds the single_text_view_nopad layout, a lone TextView exposed both as the root and as text.
 * inflate creates it, optionally attaches it, and passes it to bind. bind null-checks and casts
 * the root directly without an id lookup.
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

public final class SingleTextViewNopadBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public static SingleTextViewNopadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleTextViewNopadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the TextView itself because attachment is deferred. parent only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.single_text_view_nopad, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, as addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  private SingleTextViewNopadBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @NonNull
  public static SingleTextViewNopadBinding bind(@NonNull View rootView) {
    // Null input throws NullPointerException with "rootView" as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text and the root are one object. A root that is not a TextView fails with
    // ClassCastException.
    TextView text = (TextView) rootView;

    return new SingleTextViewNopadBinding((TextView) rootView, text);
  }
}
