/*
 * Binds the single_dialog_textview_colored layout, whose root is itself the only TextView, so bind
 * does no child lookup. inflate creates the view, optionally attaches it to parent, and passes it
 * to bind. bind casts the root and stores the same object as both the root and text1.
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

public final class SingleDialogTextviewColoredBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  @NonNull
  public static SingleDialogTextviewColoredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleDialogTextviewColoredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the TextView itself. parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.single_dialog_textview_colored, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  private SingleDialogTextviewColoredBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @NonNull
  public static SingleDialogTextviewColoredBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is the argument name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 and the root are the same object. A view that is not a TextView fails this cast with
    // ClassCastException.
    TextView text1 = (TextView) rootView;

    return new SingleDialogTextviewColoredBinding((TextView) rootView, text1);
  }
}
