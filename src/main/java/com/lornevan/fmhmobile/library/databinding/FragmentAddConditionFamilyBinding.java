/*
 * Binds the fragment_add_condition_family layout, a LinearLayout root with one Spinner, to typed
 * fields. inflate builds the view, and bind looks up the spinner. bind returns the binding when
 * the spinner is found and throws with its resource name when it is not.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

/**
 * This class wraps a view with fragment_add_condition_family.xml layout file. The
 * Bindings class provide direct access to the widgets in the layout file.
 */
public final class FragmentAddConditionFamilyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner spinnerRelationship;

  private FragmentAddConditionFamilyBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner spinnerRelationship) {
    this.rootView = rootView;
    this.spinnerRelationship = spinnerRelationship;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddConditionFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddConditionFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching stays manual so the inflated root, not the
    // parent, reaches bind, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_add_condition_family, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddConditionFamilyBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup the break can only mean spinner_relationship was absent, so the message
    // always names that ID.
    missingId: {
      id = R.id.spinner_relationship;
      Spinner spinnerRelationship = ViewBindings.findChildViewById(rootView, id);
      if (spinnerRelationship == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new FragmentAddConditionFamilyBinding((LinearLayout) rootView, spinnerRelationship);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
