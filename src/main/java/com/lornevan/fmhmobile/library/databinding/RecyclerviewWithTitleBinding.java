/*
 * Binds the recyclerview_with_title layout, a LinearLayout holding a RecyclerView and a
 * description TextView. inflate loads the resource, optionally adds it to a parent, and calls
 * bind. bind resolves both ids below the root in a fixed order and either returns a binding
 * holding both views or throws naming the first absent id.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class RecyclerviewWithTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDescription;

  private RecyclerviewWithTitleBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewWithTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewWithTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build LayoutParams for the root. Because attachToRoot
    // is false, attaching is left to addView.
    View root = inflater.inflate(R.layout.recyclerview_with_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewWithTitleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Checked after recyclerView, so when both views are missing the error names recyclerView,
      // not tvDescription.
      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another type throws ClassCastException here once both
      // lookups have passed.
      return new RecyclerviewWithTitleBinding((LinearLayout) rootView, recyclerView, tvDescription);
    }
    // Example: a layout that has recyclerView but lacks tvDescription reaches here with id set to
    // R.id.tvDescription, and the message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
