/*
 * Binds the wellness document row layout, whose root is a ConstraintLayout, to typed final
 * references for a preview image, a new-item label, a spacer and the date, name and org text
 * views. The inflate overloads inflate without attaching, optionally add the root to a parent, and
 * hand it to bind. bind looks up each child by id in order and either builds the binding or throws
 * naming the first missing id.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class LayoutWellnessDocumentRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivEducationPreview;

  @NonNull
  public final TextView newItem;

  @NonNull
  public final Space spacer;

  @NonNull
  public final TextView tvDocumentDate;

  @NonNull
  public final TextView tvDocumentName;

  @NonNull
  public final TextView tvOrg;

  /**
   * Private, so instances come only from bind, after every argument was found non-null.
   */
  private LayoutWellnessDocumentRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivEducationPreview, @NonNull TextView newItem,
      @NonNull Space spacer, @NonNull TextView tvDocumentDate, @NonNull TextView tvDocumentName,
      @NonNull TextView tvOrg) {
    this.rootView = rootView;
    this.ivEducationPreview = ivEducationPreview;
    this.newItem = newItem;
    this.spacer = spacer;
    this.tvDocumentDate = tvDocumentDate;
    this.tvDocumentName = tvDocumentName;
    this.tvOrg = tvOrg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWellnessDocumentRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that the row root itself is returned for bind; parent must be
   * non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static LayoutWellnessDocumentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_wellness_document_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWellnessDocumentRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup so the break carries the failing id to the throw below; lookups
    // stop at the first missing view.
    missingId: {
      id = R.id.iv_education_preview;
      AppCompatImageView ivEducationPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivEducationPreview == null) {
        break missingId;
      }

      id = R.id.new_item;
      TextView newItem = ViewBindings.findChildViewById(rootView, id);
      if (newItem == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.tv_document_date;
      TextView tvDocumentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentDate == null) {
        break missingId;
      }

      id = R.id.tv_document_name;
      TextView tvDocumentName = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentName == null) {
        break missingId;
      }

      id = R.id.tv_org;
      TextView tvOrg = ViewBindings.findChildViewById(rootView, id);
      if (tvOrg == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all six lookups succeed, so a missing
      // child is reported ahead of a wrong root type.
      return new LayoutWellnessDocumentRowBinding((ConstraintLayout) rootView, ivEducationPreview,
          newItem, spacer, tvDocumentDate, tvDocumentName, tvOrg);
    }
    // Only reached by a break. For example, if tv_document_date is absent, the message names the
    // tv_document_date resource, and tv_document_name and tv_org are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
