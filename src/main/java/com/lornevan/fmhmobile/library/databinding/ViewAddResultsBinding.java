/*
 * Binds the view_add_results layout to typed fields, so callers reach its fifteen child views
 * without repeated lookups. Either inflate overload builds the layout and passes the new root to
 * bind. bind can also be called directly on a view inflated elsewhere; it resolves each required
 * view by id in a fixed order and throws as soon as one is absent. The resulting object holds only
 * final references set once in the private constructor, so it reflects the hierarchy as it was
 * when bound and never searches it again.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingAutoCompleteTextView;

public final class ViewAddResultsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot. bind casts the passed
   * view to LinearLayout, so a root of any other type fails with ClassCastException before
   * construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BlockingAutoCompleteTextView autocompleteName;

  @NonNull
  public final ProgressBar autocompleteNameProgress;

  @NonNull
  public final AppCompatButton collectedOnDateButton;

  @NonNull
  public final TextView collectedOnDateText;

  @NonNull
  public final EditText commentBox;

  @NonNull
  public final AppCompatButton orderedOnDateButton;

  @NonNull
  public final TextView orderedOnDateText;

  @NonNull
  public final EditText providerBoxFirst;

  @NonNull
  public final EditText providerBoxLast;

  @NonNull
  public final AppCompatButton resultedOnDateButton;

  @NonNull
  public final TextView resultedOnDateText;

  /**
   * Found by id among the root's descendants, so it is a separate LinearLayout from rootView
   * rather than another reference to the root.
   */
  @NonNull
  public final LinearLayout resultsBackground;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final EditText unitBox;

  @NonNull
  public final EditText valueBox;

  /**
   * Private, so instances only come from bind, which has already checked every argument for null
   * before it reaches this constructor.
   */
  private ViewAddResultsBinding(@NonNull LinearLayout rootView,
      @NonNull BlockingAutoCompleteTextView autocompleteName,
      @NonNull ProgressBar autocompleteNameProgress,
      @NonNull AppCompatButton collectedOnDateButton, @NonNull TextView collectedOnDateText,
      @NonNull EditText commentBox, @NonNull AppCompatButton orderedOnDateButton,
      @NonNull TextView orderedOnDateText, @NonNull EditText providerBoxFirst,
      @NonNull EditText providerBoxLast, @NonNull AppCompatButton resultedOnDateButton,
      @NonNull TextView resultedOnDateText, @NonNull LinearLayout resultsBackground,
      @NonNull AppCompatButton saveButton, @NonNull EditText unitBox, @NonNull EditText valueBox) {
    this.rootView = rootView;
    this.autocompleteName = autocompleteName;
    this.autocompleteNameProgress = autocompleteNameProgress;
    this.collectedOnDateButton = collectedOnDateButton;
    this.collectedOnDateText = collectedOnDateText;
    this.commentBox = commentBox;
    this.orderedOnDateButton = orderedOnDateButton;
    this.orderedOnDateText = orderedOnDateText;
    this.providerBoxFirst = providerBoxFirst;
    this.providerBoxLast = providerBoxLast;
    this.resultedOnDateButton = resultedOnDateButton;
    this.resultedOnDateText = resultedOnDateText;
    this.resultsBackground = resultsBackground;
    this.saveButton = saveButton;
    this.unitBox = unitBox;
    this.valueBox = valueBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached instance with no parent, so the root gets no layout params from a container
   * and the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ViewAddResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAddResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards lets the parent supply
    // layout params while the returned root stays the layout's own view rather than the parent.
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_add_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAddResultsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block, so its last value survives the break and identifies the
    // view that was missing.
    int id;
    // Each lookup stores its id first and then leaves the block on null. For example, if
    // commentBox is absent, the four earlier lookups have succeeded, id holds R.id.commentBox at
    // the break, and the later lookups are never tried.
    missingId: {
      id = R.id.autocomplete_name;
      // The result type is inferred from the variable, so a view with this id but of a different
      // class fails with ClassCastException here instead of producing null.
      BlockingAutoCompleteTextView autocompleteName = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteName == null) {
        break missingId;
      }

      id = R.id.autocomplete_name_progress;
      ProgressBar autocompleteNameProgress = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteNameProgress == null) {
        break missingId;
      }

      id = R.id.collectedOnDateButton;
      AppCompatButton collectedOnDateButton = ViewBindings.findChildViewById(rootView, id);
      if (collectedOnDateButton == null) {
        break missingId;
      }

      id = R.id.collectedOnDateText;
      TextView collectedOnDateText = ViewBindings.findChildViewById(rootView, id);
      if (collectedOnDateText == null) {
        break missingId;
      }

      id = R.id.commentBox;
      EditText commentBox = ViewBindings.findChildViewById(rootView, id);
      if (commentBox == null) {
        break missingId;
      }

      id = R.id.orderedOnDateButton;
      AppCompatButton orderedOnDateButton = ViewBindings.findChildViewById(rootView, id);
      if (orderedOnDateButton == null) {
        break missingId;
      }

      id = R.id.orderedOnDateText;
      TextView orderedOnDateText = ViewBindings.findChildViewById(rootView, id);
      if (orderedOnDateText == null) {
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

      id = R.id.resultedOnDateButton;
      AppCompatButton resultedOnDateButton = ViewBindings.findChildViewById(rootView, id);
      if (resultedOnDateButton == null) {
        break missingId;
      }

      id = R.id.resultedOnDateText;
      TextView resultedOnDateText = ViewBindings.findChildViewById(rootView, id);
      if (resultedOnDateText == null) {
        break missingId;
      }

      id = R.id.results_background;
      LinearLayout resultsBackground = ViewBindings.findChildViewById(rootView, id);
      if (resultsBackground == null) {
        break missingId;
      }

      id = R.id.saveButton;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.unitBox;
      EditText unitBox = ViewBindings.findChildViewById(rootView, id);
      if (unitBox == null) {
        break missingId;
      }

      id = R.id.valueBox;
      EditText valueBox = ViewBindings.findChildViewById(rootView, id);
      if (valueBox == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view; the root cast here is the only check
      // on the root's type.
      return new ViewAddResultsBinding((LinearLayout) rootView, autocompleteName,
          autocompleteNameProgress, collectedOnDateButton, collectedOnDateText, commentBox,
          orderedOnDateButton, orderedOnDateText, providerBoxFirst, providerBoxLast,
          resultedOnDateButton, resultedOnDateText, resultsBackground, saveButton, unitBox,
          valueBox);
    }
    // getResourceName turns the numeric id into its readable resource name, so the message names
    // the layout id instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException, so callers of bind and
    // inflate are not forced to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
