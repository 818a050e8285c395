/*
 * Binds the fragment_add_condition_surgical layout, a LinearLayout root with a date text, a date
 * button and two EditTexts, providerBoxFirst and providerBoxLast, to typed fields. Both inflate
 * overloads route through bind, which looks up the four IDs in a fixed order. bind returns the
 * binding only if every one is found, and otherwise throws with the first missing ID's resource
 * name.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

/**
 * This class wraps a view with fragment_add_condition_surgical.xml layout file. The
 * Bindings class provide direct access to the widgets in the layout file.
 */
public final class FragmentAddConditionSurgicalBinding implements ViewBinding {
  /**
   * Private and returned by getRoot with the LinearLayout type, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateBox;

  @NonNull
  public final AppCompatButton dateButton;

  @NonNull
  public final EditText providerBoxFirst;

  @NonNull
  public final EditText providerBoxLast;

  private FragmentAddConditionSurgicalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dateBox, @NonNull AppCompatButton dateButton,
      @NonNull EditText providerBoxFirst, @NonNull EditText providerBoxLast) {
    this.rootView = rootView;
    this.dateBox = dateBox;
    this.dateButton = dateButton;
    this.providerBoxFirst = providerBoxFirst;
    this.providerBoxLast = providerBoxLast;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddConditionSurgicalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddConditionSurgicalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root for bind, while parent still
    // supplies its layout params; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_add_condition_surgical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddConditionSurgicalBinding bind(@NonNull View rootView) {
    int id;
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

      // The provider fields are checked after the date widgets, so a layout missing both dateBox
      // and providerBoxFirst reports dateBox.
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

      // Reached only when all four lookups returned non-null; the cast requires a LinearLayout
      // root.
      return new FragmentAddConditionSurgicalBinding((LinearLayout) rootView, dateBox, dateButton,
          providerBoxFirst, providerBoxLast);
    }
    // Reached only via a break; id still holds the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
