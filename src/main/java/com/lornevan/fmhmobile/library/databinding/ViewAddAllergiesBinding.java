/*
 * Binds the view_add_allergies layout: a LinearLayout root with nineteen required children of
 * mixed types, including buttons, progress bars, spinners, text inputs, a scroll view, nested
 * layouts and two BlockingAutoCompleteTextView fields. inflate creates the hierarchy and passes it
 * to bind, which resolves every child by id in a fixed sequence before calling the private
 * constructor. If any id is absent, the remaining lookups are skipped and a NullPointerException
 * names the first missing resource. As a result, every public field of a returned binding is
 * non-null.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingAutoCompleteTextView;

public final class ViewAddAllergiesBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot. It is typed as LinearLayout because bind casts the
   * root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton addReactionButton;

  /**
   * A ConstraintLayout inside the LinearLayout root. It is found by id like the other children and
   * is not the root itself.
   */
  @NonNull
  public final ConstraintLayout allergiesBackground;

  @NonNull
  public final BlockingAutoCompleteTextView autocompleteName;

  @NonNull
  public final ProgressBar autocompleteNameProgress;

  @NonNull
  public final ProgressBar autocompleteResultsProgress;

  @NonNull
  public final EditText commentBox;

  @NonNull
  public final TextView dateBox;

  @NonNull
  public final AppCompatButton dateButton;

  /**
   * reactionsListBox and scrollReactionsListBox are separate lookups. bind does not check how they
   * nest, only that each id exists under the root.
   */
  @NonNull
  public final LinearLayout reactionsListBox;

  @NonNull
  public final BlockingAutoCompleteTextView reactionsSelectorBox;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final ScrollView scrollReactionsListBox;

  @NonNull
  public final Spinner spinnerAllergyStatus;

  @NonNull
  public final Spinner spinnerAllergyType;

  /**
   * textInputLayout, textInputLayout3 and tilAutocomplete share the TextInputLayout type but have
   * distinct ids, so each is resolved and checked on its own.
   */
  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextInputLayout textInputLayout3;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextInputLayout tilAutocomplete;

  @NonNull
  public static ViewAddAllergiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAddAllergiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false, so parent only contributes layout params. It
    // is added afterwards only when requested, and requesting that with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.view_add_allergies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Private, so instances come only from bind, which passes every argument only after its lookup
   * has returned non-null. The parameter order matches the field order and the call in bind;
   * reordering one without the others would swap same-typed views silently.
   */
  private ViewAddAllergiesBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton addReactionButton,
      @NonNull ConstraintLayout allergiesBackground,
      @NonNull BlockingAutoCompleteTextView autocompleteName,
      @NonNull ProgressBar autocompleteNameProgress,
      @NonNull ProgressBar autocompleteResultsProgress, @NonNull EditText commentBox,
      @NonNull TextView dateBox, @NonNull AppCompatButton dateButton,
      @NonNull LinearLayout reactionsListBox,
      @NonNull BlockingAutoCompleteTextView reactionsSelectorBox,
      @NonNull AppCompatButton saveButton, @NonNull ScrollView scrollReactionsListBox,
      @NonNull Spinner spinnerAllergyStatus, @NonNull Spinner spinnerAllergyType,
      @NonNull TextInputLayout textInputLayout, @NonNull TextInputLayout textInputLayout3,
      @NonNull TextView textView, @NonNull TextView textView3,
      @NonNull TextInputLayout tilAutocomplete) {
    this.rootView = rootView;
    this.addReactionButton = addReactionButton;
    this.allergiesBackground = allergiesBackground;
    this.autocompleteName = autocompleteName;
    this.autocompleteNameProgress = autocompleteNameProgress;
    this.autocompleteResultsProgress = autocompleteResultsProgress;
    this.commentBox = commentBox;
    this.dateBox = dateBox;
    this.dateButton = dateButton;
    this.reactionsListBox = reactionsListBox;
    this.reactionsSelectorBox = reactionsSelectorBox;
    this.saveButton = saveButton;
    this.scrollReactionsListBox = scrollReactionsListBox;
    this.spinnerAllergyStatus = spinnerAllergyStatus;
    this.spinnerAllergyType = spinnerAllergyType;
    this.textInputLayout = textInputLayout;
    this.textInputLayout3 = textInputLayout3;
    this.textView = textView;
    this.textView3 = textView3;
    this.tilAutocomplete = tilAutocomplete;
  }

  @NonNull
  public static ViewAddAllergiesBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it holding the first missing child. For
    // example, if addReactionButton is found but allergies_background is not, the message names
    // allergies_background and the seventeen later lookups never run.
    missingId: {
      id = R.id.addReactionButton;
      AppCompatButton addReactionButton = ViewBindings.findChildViewById(rootView, id);
      if (addReactionButton == null) {
        break missingId;
      }

      id = R.id.allergies_background;
      ConstraintLayout allergiesBackground = ViewBindings.findChildViewById(rootView, id);
      if (allergiesBackground == null) {
        break missingId;
      }

      id = R.id.autocomplete_name;
      // The assignment casts the found view to the declared type, so a view with this id but of
      // another class throws ClassCastException here instead of reaching the missing-id path.
      BlockingAutoCompleteTextView autocompleteName = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteName == null) {
        break missingId;
      }

      id = R.id.autocomplete_name_progress;
      ProgressBar autocompleteNameProgress = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteNameProgress == null) {
        break missingId;
      }

      id = R.id.autocomplete_results_progress;
      ProgressBar autocompleteResultsProgress = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteResultsProgress == null) {
        break missingId;
      }

      id = R.id.commentBox;
      EditText commentBox = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.reactionsListBox;
      LinearLayout reactionsListBox = ViewBindings.findChildViewById(rootView, id);
      if (reactionsListBox == null) {
        break missingId;
      }

      id = R.id.reactionsSelectorBox;
      BlockingAutoCompleteTextView reactionsSelectorBox = ViewBindings.findChildViewById(rootView, id);
      if (reactionsSelectorBox == null) {
        break missingId;
      }

      id = R.id.saveButton;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scrollReactionsListBox;
      ScrollView scrollReactionsListBox = ViewBindings.findChildViewById(rootView, id);
      if (scrollReactionsListBox == null) {
        break missingId;
      }

      id = R.id.spinner_allergy_status;
      Spinner spinnerAllergyStatus = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAllergyStatus == null) {
        break missingId;
      }

      id = R.id.spinner_allergy_type;
      Spinner spinnerAllergyType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAllergyType == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // The lookups continue in this order up to til_autocomplete. If only textInputLayout3 were
      // absent, fifteen views would already have been found and the error would name
      // textInputLayout3.
      id = R.id.textInputLayout3;
      TextInputLayout textInputLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout3 == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.til_autocomplete;
      TextInputLayout tilAutocomplete = ViewBindings.findChildViewById(rootView, id);
      if (tilAutocomplete == null) {
        break missingId;
      }

      // All nineteen children are non-null here. The root is cast last, so a root that is not a
      // LinearLayout surfaces as ClassCastException only after every child lookup succeeds.
      return new ViewAddAllergiesBinding((LinearLayout) rootView, addReactionButton,
          allergiesBackground, autocompleteName, autocompleteNameProgress,
          autocompleteResultsProgress, commentBox, dateBox, dateButton, reactionsListBox,
          reactionsSelectorBox, saveButton, scrollReactionsListBox, spinnerAllergyStatus,
          spinnerAllergyType, textInputLayout, textInputLayout3, textView, textView3,
          tilAutocomplete);
    }
    // getResourceName maps the stored id to its full resource name for the message. Each break
    // follows an assignment, so id here always holds one of the R.id values above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
