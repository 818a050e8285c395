/*
 * Binds a section header layout whose root is itself a TextView, so there are no children to find
 * and bind only checks and casts the root.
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

/**
 * A view binding for the layout <code>textview_section_header.xml</code>.
 */
public final class TextviewSectionHeaderBinding implements ViewBinding {

  @NonNull
  private final TextView rootView;

  /**
   * Same TextView as rootView; bind stores the root under both fields.
   */
  @NonNull
  public final TextView textview;

  @NonNull
  public static TextviewSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the TextView as the returned view; adding it to parent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.textview_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  private TextviewSectionHeaderBinding(@NonNull TextView rootView, @NonNull TextView textview) {
    this.rootView = rootView;
    this.textview = textview;
  }

  @NonNull
  public static TextviewSectionHeaderBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds in Java and no lookup touches rootView here; without
    // this check a null root would yield a binding whose fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TextView.
    TextView textview = (TextView) rootView;

    return new TextviewSectionHeaderBinding((TextView) rootView, textview);
  }
}
