/*
 * Ties the view_edit_steps layout to typed fields, centred on a single steps input next to date,
 * save, delete and warning views. Both inflate overloads create the tree and hand the root to
 * bind. bind checks each required child in a fixed order and builds the object only when all are
 * present. Otherwise it throws, naming the first absent id. The toolbar is kept as a nested
 * ToolbarBinding.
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
import com.lornevan.fmhmobile.library.custom.FMHTextInputField;

/**
 * Final fields set once by the private constructor; nothing replaces them later.
 */
public final class ViewEditStepsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatButton btnDelete;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final FMHTextInputField dateField;

  @NonNull
  public final View divider;

  @NonNull
  public final FMHTextInputField stepsField;

  /**
   * Holds a ToolbarBinding built from the toolbar view, so toolbar children need no separate
   * lookup.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvSelfEnteredWarning;

  /**
   * Private; bind is the only caller and passes only views that passed its null checks.
   */
  private ViewEditStepsBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull AppCompatButton btnDelete, @NonNull AppCompatButton btnSave,
      @NonNull FMHTextInputField dateField, @NonNull View divider,
      @NonNull FMHTextInputField stepsField, @NonNull ToolbarBinding toolbar,
      @NonNull TextView tvSelfEnteredWarning) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.dateField = dateField;
    this.divider = divider;
    this.stepsField = stepsField;
    this.toolbar = toolbar;
    this.tvSelfEnteredWarning = tvSelfEnteredWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditStepsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no LayoutParams from its layout_ attributes and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind needs, while parent
    // still shapes its LayoutParams.
    View root = inflater.inflate(R.layout.view_edit_steps, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditStepsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Because the checks run in order, a tree missing both date_field and steps_field is reported
    // as missing date_field.
    missingId: {
      id = R.id.barrier;
      // findChildViewById gives null when no descendant of rootView has the id.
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

      id = R.id.steps_field;
      FMHTextInputField stepsField = ViewBindings.findChildViewById(rootView, id);
      if (stepsField == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Wrapped before tv_self_entered_warning is looked up, so the nested binding is created even
      // when the warning text later proves absent.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_self_entered_warning;
      TextView tvSelfEnteredWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvSelfEnteredWarning == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; rootView must be a ConstraintLayout for the
      // cast.
      return new ViewEditStepsBinding((ConstraintLayout) rootView, barrier, btnDelete, btnSave,
          dateField, divider, stepsField, binding_toolbar, tvSelfEnteredWarning);
    }
    // Turns the failing id into package:id/name text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
