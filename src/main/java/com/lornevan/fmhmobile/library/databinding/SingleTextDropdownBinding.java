/*
 * Binds the single_text_dropdown layout, which consists of one TextView that serves as both the
 * root and text1. inflate creates the view, attaches it to parent only on request, and delegates
 * to bind. bind null-checks and casts the root without searching for children.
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

public final class SingleTextDropdownBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  @NonNull
  public static SingleTextDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleTextDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the call yields the TextView rather than parent. parent still
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.single_text_dropdown, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  private SingleTextDropdownBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @NonNull
  public static SingleTextDropdownBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException carrying the argument name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 is simply the root cast to TextView. A root of another type throws ClassCastException.
    TextView text1 = (TextView) rootView;

    return new SingleTextDropdownBinding((TextView) rootView, text1);
  }
}
