/*
 * Binds the fmh_text_input_field layout, a ConstraintLayout root holding a FrameLayout, a Material
 * TextInputLayout and TextInputEditText, an image and a suffix text, to typed fields. Either
 * inflate overload inflates the layout and passes it to bind, which looks up the five IDs in a set
 * order. bind either returns a binding holding all of them or throws naming the first absent ID.
 * The fields are final, so a binding stays tied to the views found at bind time.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;

/**
 * This class wraps a view with fmh_text_input_field.xml layout file. The
 * Bindings class provide direct access to the widgets in the layout file.
 */
public final class FmhTextInputFieldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout disabledBackground;

  @NonNull
  public final TextInputEditText edField;

  @NonNull
  public final AppCompatImageView ivDrawable;

  @NonNull
  public final TextInputLayout tilField;

  @NonNull
  public final AppCompatTextView tvSuffix;

  private FmhTextInputFieldBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout disabledBackground, @NonNull TextInputEditText edField,
      @NonNull AppCompatImageView ivDrawable, @NonNull TextInputLayout tilField,
      @NonNull AppCompatTextView tvSuffix) {
    this.rootView = rootView;
    this.disabledBackground = disabledBackground;
    this.edField = edField;
    this.ivDrawable = ivDrawable;
    this.tilField = tilField;
    this.tvSuffix = tvSuffix;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmhTextInputFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the XML root's layout attributes get no params object and the
    // result is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmhTextInputFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the call returns the inflated root for bind; attachment
    // happens only through the explicit addView.
    View root = inflater.inflate(R.layout.fmh_text_input_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmhTextInputFieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.disabledBackground;
      FrameLayout disabledBackground = ViewBindings.findChildViewById(rootView, id);
      if (disabledBackground == null) {
        break missingId;
      }

      // Lookups go through ViewBindings.findChildViewById, which searches below the root, so each
      // ID must belong to a descendant rather than to the root view itself.
      id = R.id.ed_field;
      TextInputEditText edField = ViewBindings.findChildViewById(rootView, id);
      if (edField == null) {
        break missingId;
      }

      id = R.id.iv_drawable;
      AppCompatImageView ivDrawable = ViewBindings.findChildViewById(rootView, id);
      if (ivDrawable == null) {
        break missingId;
      }

      id = R.id.til_field;
      TextInputLayout tilField = ViewBindings.findChildViewById(rootView, id);
      if (tilField == null) {
        break missingId;
      }

      id = R.id.tv_suffix;
      AppCompatTextView tvSuffix = ViewBindings.findChildViewById(rootView, id);
      if (tvSuffix == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast requires a ConstraintLayout root.
      return new FmhTextInputFieldBinding((ConstraintLayout) rootView, disabledBackground, edField,
          ivDrawable, tilField, tvSuffix);
    }
    // If only til_field is missing, for example, id is left at R.id.til_field and the message ends
    // in that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
