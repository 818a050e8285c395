/*
 * Binds the view_add_conditions layout to typed fields, so callers reach its eleven child views
 * without repeated id lookups. Callers either inflate the layout through one of the two inflate
 * methods or pass an already inflated root to bind. Both paths end in bind, which finds every
 * required child by id and stops at the first one absent, naming it. Each field is set once in the
 * private constructor. The root is the LinearLayout the layout inflates to.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingAutoCompleteTextView;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddConditionsFamilyFragment;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddConditionsHealthFragment;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddConditionsSurgicalFragment;

/**
 * Holds the root plus one final reference per id resolved in bind; the child fields are public so
 * callers use them directly.
 */
public final class ViewAddConditionsBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; typed as LinearLayout because bind casts the root to
   * that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BlockingAutoCompleteTextView autocompleteName;

  @NonNull
  public final ProgressBar autocompleteNameProgress;

  @NonNull
  public final EditText commentBox;

  @NonNull
  public final LinearLayout conditionsBackground;

  @NonNull
  public final AddConditionsFamilyFragment conditionsFamilyFragment;

  @NonNull
  public final ViewFlipper conditionsFragmentContainer;

  @NonNull
  public final AddConditionsHealthFragment conditionsHealthFragment;

  @NonNull
  public final AddConditionsSurgicalFragment conditionsSurgicalFragment;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final Spinner spinnerConditionsStatus;

  @NonNull
  public final Spinner spinnerConditionsType;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; on that path no
   * argument is ever null.
   */
  private ViewAddConditionsBinding(@NonNull LinearLayout rootView,
      @NonNull BlockingAutoCompleteTextView autocompleteName,
      @NonNull ProgressBar autocompleteNameProgress, @NonNull EditText commentBox,
      @NonNull LinearLayout conditionsBackground,
      @NonNull AddConditionsFamilyFragment conditionsFamilyFragment,
      @NonNull ViewFlipper conditionsFragmentContainer,
      @NonNull AddConditionsHealthFragment conditionsHealthFragment,
      @NonNull AddConditionsSurgicalFragment conditionsSurgicalFragment,
      @NonNull AppCompatButton saveButton, @NonNull Spinner spinnerConditionsStatus,
      @NonNull Spinner spinnerConditionsType) {
    this.rootView = rootView;
    this.autocompleteName = autocompleteName;
    this.autocompleteNameProgress = autocompleteNameProgress;
    this.commentBox = commentBox;
    this.conditionsBackground = conditionsBackground;
    this.conditionsFamilyFragment = conditionsFamilyFragment;
    this.conditionsFragmentContainer = conditionsFragmentContainer;
    this.conditionsHealthFragment = conditionsHealthFragment;
    this.conditionsSurgicalFragment = conditionsSurgicalFragment;
    this.saveButton = saveButton;
    this.spinnerConditionsStatus = spinnerConditionsStatus;
    this.spinnerConditionsType = spinnerConditionsType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAddConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the inflater builds no layout params for the root, and
    // the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAddConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater uses parent only to build the root's layout
    // params; attaching, when asked, is done by the explicit addView below, and the binding is
    // built from the new root either way.
    View root = inflater.inflate(R.layout.view_add_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAddConditionsBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // Each failed lookup breaks to the shared error path with id still holding the id that failed;
    // only a full pass reaches the return inside the block. Lookups run in the order below, so if
    // both commentBox and saveButton are absent the message names commentBox.
    missingId: {
      id = R.id.autocomplete_name;
      // findChildViewById searches among rootView's children and their descendants, not rootView
      // itself, and gives null on no match; the generic result is assigned to the declared type,
      // so a view with this id but another class fails with ClassCastException rather than null.
      BlockingAutoCompleteTextView autocompleteName = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteName == null) {
        break missingId;
      }

      id = R.id.autocomplete_name_progress;
      ProgressBar autocompleteNameProgress = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteNameProgress == null) {
        break missingId;
      }

      id = R.id.commentBox;
      EditText commentBox = ViewBindings.findChildViewById(rootView, id);
      if (commentBox == null) {
        break missingId;
      }

      id = R.id.conditions_background;
      LinearLayout conditionsBackground = ViewBindings.findChildViewById(rootView, id);
      if (conditionsBackground == null) {
        break missingId;
      }

      id = R.id.conditions_family_fragment;
      AddConditionsFamilyFragment conditionsFamilyFragment = ViewBindings.findChildViewById(rootView, id);
      if (conditionsFamilyFragment == null) {
        break missingId;
      }

      id = R.id.conditions_fragment_container;
      ViewFlipper conditionsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (conditionsFragmentContainer == null) {
        break missingId;
      }

      id = R.id.conditions_health_fragment;
      AddConditionsHealthFragment conditionsHealthFragment = ViewBindings.findChildViewById(rootView, id);
      if (conditionsHealthFragment == null) {
        break missingId;
      }

      id = R.id.conditions_surgical_fragment;
      AddConditionsSurgicalFragment conditionsSurgicalFragment = ViewBindings.findChildViewById(rootView, id);
      if (conditionsSurgicalFragment == null) {
        break missingId;
      }

      id = R.id.saveButton;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.spinner_conditions_status;
      Spinner spinnerConditionsStatus = ViewBindings.findChildViewById(rootView, id);
      if (spinnerConditionsStatus == null) {
        break missingId;
      }

      id = R.id.spinner_conditions_type;
      Spinner spinnerConditionsType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerConditionsType == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; any other root passed to bind
      // throws ClassCastException here, after all children have been found.
      return new ViewAddConditionsBinding((LinearLayout) rootView, autocompleteName,
          autocompleteNameProgress, commentBox, conditionsBackground, conditionsFamilyFragment,
          conditionsFragmentContainer, conditionsHealthFragment, conditionsSurgicalFragment,
          saveButton, spinnerConditionsStatus, spinnerConditionsType);
    }
    // getResourceName gives the full name in package:type/entry form, so the message shows a
    // readable name instead of the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never yields a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
