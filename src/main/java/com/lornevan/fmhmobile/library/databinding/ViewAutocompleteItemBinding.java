/*
 * Wraps a view_autocomplete_item row whose root is a LinearLayout holding a single TextView. Both
 * inflate overloads create the row unattached, optionally add it to a parent, and then pass it to
 * bind. The bind method checks for the TextView and casts the root, so the layout's root must
 * really be a LinearLayout.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewAutocompleteItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textview;

  private ViewAutocompleteItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textview) {
    this.rootView = rootView;
    this.textview = textview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAutocompleteItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: with no parent and no attaching, the row comes back standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAutocompleteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed in but attachToParent is false here, so the inflater can use the parent
    // for layout parameters without adding the row to it yet.
    View root = inflater.inflate(R.layout.view_autocomplete_item, parent, false);
    if (attachToParent) {
      // attachToParent=true requires a non-null parent, otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAutocompleteItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.textview;
      TextView textview = ViewBindings.findChildViewById(rootView, id);
      if (textview == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws a ClassCastException even though the
      // TextView was found.
      return new ViewAutocompleteItemBinding((LinearLayout) rootView, textview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
