/*
 * Binds the view_edit_blood_glucose layout to typed fields. The static inflate methods build the
 * view tree and pass its root to bind. bind looks up each required child by id and passes them all
 * to the private constructor. Callers therefore get either an object whose fields all point at
 * views in the tree or an exception naming the first absent id. The included toolbar is wrapped in
 * its own ToolbarBinding rather than kept as a plain view.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.FMHMaterialDropDown;
import com.lornevan.fmhmobile.library.custom.FMHTextInputField;

/**
 * Instances never change: every field is final and is set once by the constructor, which only bind
 * calls.
 */
public final class ViewEditBloodGlucoseBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatButton btnDelete;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final FMHTextInputField commentsField;

  @NonNull
  public final FMHTextInputField dateField;

  @NonNull
  public final View divider;

  @NonNull
  public final FMHMaterialDropDown dropDown;

  @NonNull
  public final FMHTextInputField tiGlucose;

  @NonNull
  public final FMHTextInputField timeField;

  /**
   * A nested binding over the included toolbar layout, so the toolbar's own children are reached
   * through this object rather than by another lookup.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvSelfEnteredWarning;

  /**
   * Private so that instances come only from bind, after each argument has passed its null check.
   */
  private ViewEditBloodGlucoseBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull AppCompatButton btnDelete, @NonNull AppCompatButton btnSave,
      @NonNull FMHTextInputField commentsField, @NonNull FMHTextInputField dateField,
      @NonNull View divider, @NonNull FMHMaterialDropDown dropDown,
      @NonNull FMHTextInputField tiGlucose, @NonNull FMHTextInputField timeField,
      @NonNull ToolbarBinding toolbar, @NonNull TextView tvSelfEnteredWarning) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.commentsField = commentsField;
    this.dateField = dateField;
    this.divider = divider;
    this.dropDown = dropDown;
    this.tiGlucose = tiGlucose;
    this.timeField = timeField;
    this.toolbar = toolbar;
    this.tvSelfEnteredWarning = tvSelfEnteredWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditBloodGlucoseBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching means the root's layout_ attributes get no LayoutParams
    // until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditBloodGlucoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to build the root's LayoutParams. Attaching is left to addView
    // so that inflate returns the inflated root itself, not the parent, and bind needs that root.
    View root = inflater.inflate(R.layout.view_edit_blood_glucose, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditBloodGlucoseBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in a fixed order, so if both btn_save and time_field were absent the message
    // would name btn_save, the one tried first.
    missingId: {
      id = R.id.barrier;
      // findChildViewById searches the descendants of rootView and returns null when none carries
      // the id.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      AppCompatButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_save;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.comments_field;
      FMHTextInputField commentsField = ViewBindings.findChildViewById(rootView, id);
      if (commentsField == null) {
        break missingId;
      }

      id = R.id.date_field;
      FMHTextInputField dateField = ViewBindings.findChildViewById(rootView, id);
      if (dateField == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.drop_down;
      FMHMaterialDropDown dropDown = ViewBindings.findChildViewById(rootView, id);
      if (dropDown == null) {
        break missingId;
      }

      id = R.id.ti_glucose;
      FMHTextInputField tiGlucose = ViewBindings.findChildViewById(rootView, id);
      if (tiGlucose == null) {
        break missingId;
      }

      id = R.id.time_field;
      FMHTextInputField timeField = ViewBindings.findChildViewById(rootView, id);
      if (timeField == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Bound as soon as the toolbar view is found, before the warning text lookup, so any work
      // ToolbarBinding.bind does happens at this point in the sequence.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_self_entered_warning;
      TextView tvSelfEnteredWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvSelfEnteredWarning == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast requires rootView to be a
      // ConstraintLayout.
      return new ViewEditBloodGlucoseBinding((ConstraintLayout) rootView, barrier, btnDelete,
          btnSave, commentsField, dateField, divider, dropDown, tiGlucose, timeField,
          binding_toolbar, tvSelfEnteredWarning);
    }
    // id still holds the last id tried, which is the one that failed. getResourceName turns it
    // into a readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
