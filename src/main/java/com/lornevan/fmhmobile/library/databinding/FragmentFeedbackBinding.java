/*
 * Binds the views of the fragment_feedback layout: a submit button, comment and email text inputs,
 * a progress bar, a scroll view and a HintSpinner, all under a RelativeLayout root. inflate builds
 * the tree and passes its root to bind. bind looks up the six children by id in a fixed order and
 * throws at the first gap, naming it. Fields are final and set once by the private constructor,
 * which runs only after every lookup succeeded.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;
import com.lornevan.fmhmobile.library.custom.HintSpinner;

public final class FragmentFeedbackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final TextInputEditText editComments;

  @NonNull
  public final TextInputEditText editEmail;

  /**
   * Shares R.id.progressBar with the export bindings, but each bind searches only under its own
   * root, so this refers to the bar of the feedback layout.
   */
  @NonNull
  public final BlockingProgressBar progressBar;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Typed as the custom HintSpinner class, so the view with id spinner_area must be that class or
   * a subclass of it, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final HintSpinner spinnerArea;

  private FragmentFeedbackBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull TextInputEditText editComments,
      @NonNull TextInputEditText editEmail, @NonNull BlockingProgressBar progressBar,
      @NonNull ScrollView scrollView, @NonNull HintSpinner spinnerArea) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.editComments = editComments;
    this.editEmail = editEmail;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.spinnerArea = spinnerArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Unlike the export bindings, the root here is a RelativeLayout, so callers get that type
    // back.
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the false flag keeps the returned view as the layout
    // root for bind, and attaching is left to the next step.
    View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedbackBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Assigning id before each lookup means a break carries the id of the first missing view. For
    // example, with edit_email absent, btn_submit and edit_comments are found and the throw
    // reports edit_email.
    missingId: {
      id = R.id.btn_submit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.edit_comments;
      TextInputEditText editComments = ViewBindings.findChildViewById(rootView, id);
      if (editComments == null) {
        break missingId;
      }

      id = R.id.edit_email;
      TextInputEditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.progressBar;
      BlockingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.spinner_area;
      HintSpinner spinnerArea = ViewBindings.findChildViewById(rootView, id);
      if (spinnerArea == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; a root of another class throws
      // ClassCastException even when all six children exist.
      return new FragmentFeedbackBinding((RelativeLayout) rootView, btnSubmit, editComments,
          editEmail, progressBar, scrollView, spinnerArea);
    }
    // Converts the failing id to its resource name so the NullPointerException message says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
