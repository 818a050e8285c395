/*
 * Wraps the textview_simple_normal layout: a ConstraintLayout root holding an ImageView and a
 * TextView. inflate creates the hierarchy and passes it to bind, which looks up each child by id
 * and builds the binding only when both exist. Otherwise bind throws, naming the first missing id.
 * The public fields let callers reach the children without repeated lookups.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class TextviewSimpleNormalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivExtra;

  @NonNull
  public final TextView textview;

  @NonNull
  public static TextviewSimpleNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewSimpleNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.textview_simple_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private TextviewSimpleNormalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivExtra, @NonNull TextView textview) {
    this.rootView = rootView;
    this.ivExtra = ivExtra;
    this.textview = textview;
  }

  @NonNull
  public static TextviewSimpleNormalBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on break it holds the id of the first view not
    // found. For example, with iv_extra present and textview absent, the error names
    // R.id.textview.
    missingId: {
      id = R.id.iv_extra;
      ImageView ivExtra = ViewBindings.findChildViewById(rootView, id);
      if (ivExtra == null) {
        break missingId;
      }

      id = R.id.textview;
      TextView textview = ViewBindings.findChildViewById(rootView, id);
      if (textview == null) {
        break missingId;
      }

      // The root cast runs only after both lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new TextviewSimpleNormalBinding((ConstraintLayout) rootView, ivExtra, textview);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows a readable
    // identifier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
