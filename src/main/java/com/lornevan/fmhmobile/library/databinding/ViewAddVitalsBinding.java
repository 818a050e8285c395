/*
 * Binds the view_add_vitals layout: inflate creates the view tree, bind looks up eight required
 * child views by id and stores them in final fields, and getRoot returns the LinearLayout root.
 * bind stops at the first missing id and throws, naming that id, so a binding either has every
 * field set or is never created. Two fields use the app's own layout classes, so the layout must
 * declare views of those types under the matching ids.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddVitalsEntryLayout;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddVitalsHeightEntryLayout;

public final class ViewAddVitalsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText commentBox;

  @NonNull
  public final AppCompatButton dateButton;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final AppCompatButton timeButton;

  /**
   * Typed as AddVitalsEntryLayout, so the view declared under vitals_fragment must be that class
   * or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final AddVitalsEntryLayout vitalsFragment;

  @NonNull
  public final ViewSwitcher vitalsFragmentContainer;

  /**
   * Same rule as vitalsFragment, but for AddVitalsHeightEntryLayout under vitals_height_fragment.
   */
  @NonNull
  public final AddVitalsHeightEntryLayout vitalsHeightFragment;

  @NonNull
  public final Spinner vitalsSpinner;

  /**
   * Reached only from bind, after all eight lookups have returned non-null views.
   */
  private ViewAddVitalsBinding(@NonNull LinearLayout rootView, @NonNull EditText commentBox,
      @NonNull AppCompatButton dateButton, @NonNull AppCompatButton saveButton,
      @NonNull AppCompatButton timeButton, @NonNull AddVitalsEntryLayout vitalsFragment,
      @NonNull ViewSwitcher vitalsFragmentContainer,
      @NonNull AddVitalsHeightEntryLayout vitalsHeightFragment, @NonNull Spinner vitalsSpinner) {
    this.rootView = rootView;
    this.commentBox = commentBox;
    this.dateButton = dateButton;
    this.saveButton = saveButton;
    this.timeButton = timeButton;
    this.vitalsFragment = vitalsFragment;
    this.vitalsFragmentContainer = vitalsFragmentContainer;
    this.vitalsHeightFragment = vitalsHeightFragment;
    this.vitalsSpinner = vitalsSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAddVitalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAddVitalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent supplies layout params, then adds the root
    // manually. A true attachToParent with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.view_add_vitals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAddVitalsBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the failing id is still available after the break.
    int id;
    // If vitals_spinner is the only absent view, all seven earlier lookups run and the break
    // leaves id equal to R.id.vitals_spinner, which becomes the name in the exception.
    missingId: {
      id = R.id.commentBox;
      EditText commentBox = ViewBindings.findChildViewById(rootView, id);
      if (commentBox == null) {
        break missingId;
      }

      id = R.id.dateButton;
      AppCompatButton dateButton = ViewBindings.findChildViewById(rootView, id);
      if (dateButton == null) {
        break missingId;
      }

      id = R.id.saveButton;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.timeButton;
      AppCompatButton timeButton = ViewBindings.findChildViewById(rootView, id);
      if (timeButton == null) {
        break missingId;
      }

      id = R.id.vitals_fragment;
      AddVitalsEntryLayout vitalsFragment = ViewBindings.findChildViewById(rootView, id);
      if (vitalsFragment == null) {
        break missingId;
      }

      id = R.id.vitals_fragment_container;
      ViewSwitcher vitalsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (vitalsFragmentContainer == null) {
        break missingId;
      }

      id = R.id.vitals_height_fragment;
      AddVitalsHeightEntryLayout vitalsHeightFragment = ViewBindings.findChildViewById(rootView, id);
      if (vitalsHeightFragment == null) {
        break missingId;
      }

      id = R.id.vitals_spinner;
      Spinner vitalsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (vitalsSpinner == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, so a wrong root type surfaces after the
      // children have been found.
      return new ViewAddVitalsBinding((LinearLayout) rootView, commentBox, dateButton, saveButton,
          timeButton, vitalsFragment, vitalsFragmentContainer, vitalsHeightFragment, vitalsSpinner);
    }
    // Converts the numeric id to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
