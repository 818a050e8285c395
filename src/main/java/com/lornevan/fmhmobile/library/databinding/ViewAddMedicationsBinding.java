/*
 * Wraps the view_add_medications layout, a LinearLayout root with nine required children. These
 * are a BlockingAutoCompleteTextView and a ProgressBar, four EditTexts, a Spinner, a nested
 * LinearLayout and an AppCompatButton. inflate produces the view tree and bind ties it to typed
 * fields. bind throws on the first child missing by ID; otherwise it calls the private constructor
 * once with all of them.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingAutoCompleteTextView;

public final class ViewAddMedicationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BlockingAutoCompleteTextView autocompleteName;

  @NonNull
  public final ProgressBar autocompleteNameProgress;

  /**
   * A plain EditText here, unlike the EditTextWithLimiter that the immunizations binding expects
   * under the same commentBox ID; each layout must match its own binding.
   */
  @NonNull
  public final EditText commentBox;

  @NonNull
  public final EditText directionsBox;

  @NonNull
  public final LinearLayout medicationsBackground;

  @NonNull
  public final EditText providerBoxFirst;

  @NonNull
  public final EditText providerBoxLast;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final Spinner spinnerMedicationStatus;

  @NonNull
  public static ViewAddMedicationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent for layout params and nothing
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAddMedicationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to that
    // parent.
    View root = inflater.inflate(R.layout.view_add_medications, parent, false);
    if (attachToParent) {
      // Throws when parent is null and attachToParent is true; if bind later throws, the view
      // stays added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root stays the one bind received; the binding never replaces it.
    return rootView;
  }

  /**
   * Private, so every instance comes from bind with its nine children already checked for null.
   */
  private ViewAddMedicationsBinding(@NonNull LinearLayout rootView,
      @NonNull BlockingAutoCompleteTextView autocompleteName,
      @NonNull ProgressBar autocompleteNameProgress, @NonNull EditText commentBox,
      @NonNull EditText directionsBox, @NonNull LinearLayout medicationsBackground,
      @NonNull EditText providerBoxFirst, @NonNull EditText providerBoxLast,
      @NonNull AppCompatButton saveButton, @NonNull Spinner spinnerMedicationStatus) {
    this.rootView = rootView;
    this.autocompleteName = autocompleteName;
    this.autocompleteNameProgress = autocompleteNameProgress;
    this.commentBox = commentBox;
    this.directionsBox = directionsBox;
    this.medicationsBackground = medicationsBackground;
    this.providerBoxFirst = providerBoxFirst;
    this.providerBoxLast = providerBoxLast;
    this.saveButton = saveButton;
    this.spinnerMedicationStatus = spinnerMedicationStatus;
  }

  @NonNull
  public static ViewAddMedicationsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out so its ID can be reported.
    int id;
    missingId: {
      // The chain runs top to bottom; with autocomplete_name present but directionsBox and
      // saveButton missing, id stops at directionsBox and that name is reported.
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
      EditText commentBox = ViewBindings.findChildViewById(rootView, id);
      if (commentBox == null) {
        break missingId;
      }

      id = R.id.directionsBox;
      EditText directionsBox = ViewBindings.findChildViewById(rootView, id);
      if (directionsBox == null) {
        break missingId;
      }

      id = R.id.medications_background;
      LinearLayout medicationsBackground = ViewBindings.findChildViewById(rootView, id);
      if (medicationsBackground == null) {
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

      id = R.id.spinner_medication_status;
      Spinner spinnerMedicationStatus = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMedicationStatus == null) {
        break missingId;
      }

      // Casting the root is the last step, so a root that is not a LinearLayout fails with
      // ClassCastException rather than the missing-view message.
      return new ViewAddMedicationsBinding((LinearLayout) rootView, autocompleteName,
          autocompleteNameProgress, commentBox, directionsBox, medicationsBackground,
          providerBoxFirst, providerBoxLast, saveButton, spinnerMedicationStatus);
    }
    // getResourceName returns package:type/entry, so the message ends in
    // id/spinner_medication_status if only the spinner is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
