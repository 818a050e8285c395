/*
 * Wraps the view_add_immunizations layout: a LinearLayout root with ten required children. They
 * include a BlockingAutoCompleteTextView and a ProgressBar, an EditTextWithLimiter, a Spinner,
 * provider name fields and two AppCompatButtons. Either inflate overload builds the view tree and
 * defers to bind, which fetches the children in a set order. bind either throws for the first
 * absent ID or constructs the object. Because the constructor is private and bind checks each
 * result, every public field is non-null once an instance exists.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingAutoCompleteTextView;
import com.lornevan.fmhmobile.library.custom.EditTextWithLimiter;

public final class ViewAddImmunizationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BlockingAutoCompleteTextView autocompleteName;

  @NonNull
  public final ProgressBar autocompleteNameProgress;

  /**
   * Declared as the custom EditTextWithLimiter, so the view under commentBox in this layout must
   * be that class; the medications binding reads the same ID as a plain EditText.
   */
  @NonNull
  public final EditTextWithLimiter commentBox;

  @NonNull
  public final TextView dateBox;

  @NonNull
  public final AppCompatButton dateButton;

  @NonNull
  public final LinearLayout immunizationsBackground;

  @NonNull
  public final EditText providerBoxFirst;

  @NonNull
  public final EditText providerBoxLast;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final Spinner spinnerImmunizationStatus;

  @NonNull
  public static ViewAddImmunizationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves parent null and attachment off, so the caller adds the returned root and supplies its
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAddImmunizationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attachment, if asked for, is done by hand below.
    View root = inflater.inflate(R.layout.view_add_immunizations, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private ViewAddImmunizationsBinding(@NonNull LinearLayout rootView,
      @NonNull BlockingAutoCompleteTextView autocompleteName,
      @NonNull ProgressBar autocompleteNameProgress, @NonNull EditTextWithLimiter commentBox,
      @NonNull TextView dateBox, @NonNull AppCompatButton dateButton,
      @NonNull LinearLayout immunizationsBackground, @NonNull EditText providerBoxFirst,
      @NonNull EditText providerBoxLast, @NonNull AppCompatButton saveButton,
      @NonNull Spinner spinnerImmunizationStatus) {
    this.rootView = rootView;
    this.autocompleteName = autocompleteName;
    this.autocompleteNameProgress = autocompleteNameProgress;
    this.commentBox = commentBox;
    this.dateBox = dateBox;
    this.dateButton = dateButton;
    this.immunizationsBackground = immunizationsBackground;
    this.providerBoxFirst = providerBoxFirst;
    this.providerBoxLast = providerBoxLast;
    this.saveButton = saveButton;
    this.spinnerImmunizationStatus = spinnerImmunizationStatus;
  }

  @NonNull
  public static ViewAddImmunizationsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out so its ID can be reported.
    int id;
    missingId: {
      // Checks start with autocomplete_name, so when several children are absent that one is
      // reported first; with both it and saveButton gone, the message names autocomplete_name.
      id = R.id.autocomplete_name;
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
      EditTextWithLimiter commentBox = ViewBindings.findChildViewById(rootView, id);
      if (commentBox == null) {
        break missingId;
      }

      id = R.id.dateBox;
      TextView dateBox = ViewBindings.findChildViewById(rootView, id);
      if (dateBox == null) {
        break missingId;
      }

      id = R.id.dateButton;
      AppCompatButton dateButton = ViewBindings.findChildViewById(rootView, id);
      if (dateButton == null) {
        break missingId;
      }

      id = R.id.immunizations_background;
      LinearLayout immunizationsBackground = ViewBindings.findChildViewById(rootView, id);
      if (immunizationsBackground == null) {
        break missingId;
      }

      id = R.id.providerBoxFirst;
      EditText providerBoxFirst = ViewBindings.findChildViewById(rootView, id);
      if (providerBoxFirst == null) {
        break missingId;
      }

      id = R.id.providerBoxLast;
      EditText providerBoxLast = ViewBindings.findChildViewById(rootView, id);
      if (providerBoxLast == null) {
        break missingId;
      }

      id = R.id.saveButton;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.spinner_immunization_status;
      // A Spinner is expected at this ID; a different widget class there would fail the cast on
      // assignment rather than take the missing-view path.
      Spinner spinnerImmunizationStatus = ViewBindings.findChildViewById(rootView, id);
      if (spinnerImmunizationStatus == null) {
        break missingId;
      }

      // The root is not checked before this cast, so a root of another type throws
      // ClassCastException only after all ten children are found.
      return new ViewAddImmunizationsBinding((LinearLayout) rootView, autocompleteName,
          autocompleteNameProgress, commentBox, dateBox, dateButton, immunizationsBackground,
          providerBoxFirst, providerBoxLast, saveButton, spinnerImmunizationStatus);
    }
    // Reports the name for whichever ID was assigned last, in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
