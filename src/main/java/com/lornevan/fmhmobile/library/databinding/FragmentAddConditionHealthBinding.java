/*
 * Binds the fragment_add_condition_health layout, a LinearLayout root with a date text and a date
 * button, to typed fields. inflate feeds the new view to bind, which checks dateBox then
 * dateButton. bind either builds the binding or throws naming the first missing ID.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

/**
 * This class wraps a view with fragment_add_condition_health.xml layout file. The
 * Bindings class provide direct access to the widgets in the layout file.
 */
public final class FragmentAddConditionHealthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateBox;

  @NonNull
  public final AppCompatButton dateButton;

  private FragmentAddConditionHealthBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dateBox, @NonNull AppCompatButton dateButton) {
    this.rootView = rootView;
    this.dateBox = dateBox;
    this.dateButton = dateButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddConditionHealthBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is built without parent layout params and returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddConditionHealthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_condition_health, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddConditionHealthBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the view that failed; a
    // layout lacking only dateButton yields a message ending in the dateButton resource name.
    missingId: {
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

      // Both children were found; the cast needs a LinearLayout root.
      return new FragmentAddConditionHealthBinding((LinearLayout) rootView, dateBox, dateButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
