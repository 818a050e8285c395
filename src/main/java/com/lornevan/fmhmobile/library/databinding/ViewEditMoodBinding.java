/*
 * Ties the view_edit_mood layout to typed fields: a date field, six mood image views, save and
 * delete buttons, a toolbar and an optional bottom guideline. The inflate overloads build the tree
 * and pass its root to bind. bind resolves each child by id and then calls the private
 * constructor. Only the guideline may be absent. Any other missing child makes bind throw with
 * that child's resource name. The toolbar is stored as a nested ToolbarBinding.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.FMHTextInputField;

/**
 * Fields are final and set once by the private constructor, which bind alone invokes.
 */
public final class ViewEditMoodBinding implements ViewBinding {
  /**
   * Handed out through getRoot; set from the cast root view in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnDelete;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final FMHTextInputField dateField;

  /**
   * The only field that may be null. bind stores whatever the lookup returns without checking, so
   * callers must test it before use.
   */
  @Nullable
  public final Guideline guidelineBottom;

  @NonNull
  public final AppCompatImageView ivAngry;

  @NonNull
  public final AppCompatImageView ivAnxious;

  @NonNull
  public final AppCompatImageView ivExcited;

  @NonNull
  public final AppCompatImageView ivHappy;

  @NonNull
  public final AppCompatImageView ivOk;

  @NonNull
  public final AppCompatImageView ivSad;

  /**
   * A nested binding built from the toolbar view, giving direct access to the toolbar's children.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so instances come only through bind, after every required view has been found.
   */
  private ViewEditMoodBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnDelete,
      @NonNull AppCompatButton btnSave, @NonNull FMHTextInputField dateField,
      @Nullable Guideline guidelineBottom, @NonNull AppCompatImageView ivAngry,
      @NonNull AppCompatImageView ivAnxious, @NonNull AppCompatImageView ivExcited,
      @NonNull AppCompatImageView ivHappy, @NonNull AppCompatImageView ivOk,
      @NonNull AppCompatImageView ivSad, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.dateField = dateField;
    this.guidelineBottom = guidelineBottom;
    this.ivAngry = ivAngry;
    this.ivAnxious = ivAnxious;
    this.ivExcited = ivExcited;
    this.ivHappy = ivHappy;
    this.ivOk = ivOk;
    this.ivSad = ivSad;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditMoodBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no LayoutParams and the view is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditMoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so inflate returns the layout root that bind expects rather than the
    // parent.
    View root = inflater.inflate(R.layout.view_edit_mood, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since parent is dereferenced
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditMoodBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The order of lookups decides which id is named when several views are missing; for example,
    // iv_angry is reported before iv_sad.
    missingId: {
      id = R.id.btn_delete;
      // findChildViewById returns null when no descendant of rootView carries the id.
      AppCompatButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_save;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.date_field;
      FMHTextInputField dateField = ViewBindings.findChildViewById(rootView, id);
      if (dateField == null) {
        break missingId;
      }

      // id is overwritten by the next lookup with no break in between, so guideline_bottom can
      // never be the id reported in the error.
      id = R.id.guideline_bottom;
      // Not null-checked, so a tree without guideline_bottom still binds and the field is left
      // null.
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_angry;
      AppCompatImageView ivAngry = ViewBindings.findChildViewById(rootView, id);
      if (ivAngry == null) {
        break missingId;
      }

      id = R.id.iv_anxious;
      AppCompatImageView ivAnxious = ViewBindings.findChildViewById(rootView, id);
      if (ivAnxious == null) {
        break missingId;
      }

      id = R.id.iv_excited;
      AppCompatImageView ivExcited = ViewBindings.findChildViewById(rootView, id);
      if (ivExcited == null) {
        break missingId;
      }

      id = R.id.iv_happy;
      AppCompatImageView ivHappy = ViewBindings.findChildViewById(rootView, id);
      if (ivHappy == null) {
        break missingId;
      }

      id = R.id.iv_ok;
      AppCompatImageView ivOk = ViewBindings.findChildViewById(rootView, id);
      if (ivOk == null) {
        break missingId;
      }

      id = R.id.iv_sad;
      AppCompatImageView ivSad = ViewBindings.findChildViewById(rootView, id);
      if (ivSad == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is the last lookup, so once it is wrapped every required view has been found.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast requires rootView to be a ConstraintLayout; any other type throws
      // ClassCastException here.
      return new ViewEditMoodBinding((ConstraintLayout) rootView, btnDelete, btnSave, dateField,
          guidelineBottom, ivAngry, ivAnxious, ivExcited, ivHappy, ivOk, ivSad, binding_toolbar);
    }
    // id holds the one lookup that failed, and getResourceName gives its package:id/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
