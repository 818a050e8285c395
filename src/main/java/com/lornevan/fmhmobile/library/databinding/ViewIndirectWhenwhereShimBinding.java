/*
 * Binds the inflated when-and-where layout to typed references for its root and its two
 * RecyclerViews. Both inflate overloads inflate the layout detached, add the root to the parent
 * only when asked, and then pass that root to bind. bind looks up each child by id in a fixed
 * order and builds the binding only when every lookup succeeds. Otherwise it throws a
 * NullPointerException that names the first id it could not find.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

/**
 * Binding for the when-and-where summary of a request: the preferences list and the locations
 * list.
 */
public final class ViewIndirectWhenwhereShimBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvLocations;

  @NonNull
  public final RecyclerView rvPrefList;

  private ViewIndirectWhenwhereShimBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvLocations, @NonNull RecyclerView rvPrefList) {
    this.rootView = rootView;
    this.rvLocations = rvLocations;
    this.rvPrefList = rvPrefList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIndirectWhenwhereShimBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to resolve the root's layout params against,
    // so whoever adds the view later supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIndirectWhenwhereShimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means the call returns the layout's own root; with true it
    // would return the parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.view_indirect_whenwhere_shim, parent, false);
    // attachToParent true needs a non-null parent, because parent is used here without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIndirectWhenwhereShimBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    // Each lookup sets id before searching, so a break carries the failing id to the throw below.
    // For example, if rv_locations is found but rv_pref_list is not, the message names
    // rv_pref_list.
    missingId: {
      id = R.id.rv_locations;
      RecyclerView rvLocations = ViewBindings.findChildViewById(rootView, id);
      if (rvLocations == null) {
        break missingId;
      }

      id = R.id.rv_pref_list;
      RecyclerView rvPrefList = ViewBindings.findChildViewById(rootView, id);
      if (rvPrefList == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException, not with
      // the missing-view message.
      return new ViewIndirectWhenwhereShimBinding((ConstraintLayout) rootView, rvLocations,
          rvPrefList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
