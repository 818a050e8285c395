/*
 * Binds the single_edit_text layout, whose root is a lone EditText, so the root and text1 refer to
 * the same view. inflate creates it, optionally attaches it to parent, and passes it to bind. bind
 * checks for null and casts; no child search takes place.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lornevan.fmhmobile.library.R;

public final class SingleEditTextBinding implements ViewBinding {
  @NonNull
  private final EditText rootView;

  @NonNull
  public final EditText text1;

  @NonNull
  public static SingleEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater returns the EditText itself. parent is only used for
    // layout parameters.
    View root = inflater.inflate(R.layout.single_edit_text, parent, false);
    if (attachToParent) {
      // parent must be non-null here, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public EditText getRoot() {
    return rootView;
  }

  private SingleEditTextBinding(@NonNull EditText rootView, @NonNull EditText text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @NonNull
  public static SingleEditTextBinding bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException whose message is the argument name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast needs an EditText specifically. A plain TextView root, though related, throws
    // ClassCastException.
    EditText text1 = (EditText) rootView;

    return new SingleEditTextBinding((EditText) rootView, text1);
  }
}
