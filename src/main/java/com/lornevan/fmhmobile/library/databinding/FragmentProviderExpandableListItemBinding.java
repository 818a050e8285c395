/*
 * Binds the fragment_provider_expandable_list_item layout, a RelativeLayout root with an EditText,
 * an ExpandableListView and a SaneSwipeRefreshLayout, to one object with a final field per view.
 * inflate builds the tree and passes the root to bind. bind finds the three children by ID in a
 * fixed order and returns them together. The first view that is not found raises a
 * NullPointerException carrying its resource name, so no partial binding is ever returned.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.SaneSwipeRefreshLayout;

public final class FragmentProviderExpandableListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText edSearch;

  @NonNull
  public final ExpandableListView healthExpandable;

  @NonNull
  public final SaneSwipeRefreshLayout swipeContainer;

  @NonNull
  public static FragmentProviderExpandableListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means no container layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProviderExpandableListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater, so a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_provider_expandable_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  private FragmentProviderExpandableListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText edSearch, @NonNull ExpandableListView healthExpandable,
      @NonNull SaneSwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.edSearch = edSearch;
    this.healthExpandable = healthExpandable;
    this.swipeContainer = swipeContainer;
  }

  @NonNull
  public static FragmentProviderExpandableListItemBinding bind(@NonNull View rootView) {
    int id;
    // Checks run as ed_search, health_expandable, swipe_container, and id is reassigned before
    // each one. If ed_search and health_expandable exist but swipe_container does not, the break
    // leaves id at swipe_container.
    missingId: {
      id = R.id.ed_search;
      EditText edSearch = ViewBindings.findChildViewById(rootView, id);
      if (edSearch == null) {
        break missingId;
      }

      id = R.id.health_expandable;
      ExpandableListView healthExpandable = ViewBindings.findChildViewById(rootView, id);
      if (healthExpandable == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      // The found view is assigned to a SaneSwipeRefreshLayout variable, so a view of another
      // class under this ID fails with ClassCastException at this line.
      SaneSwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new FragmentProviderExpandableListItemBinding((RelativeLayout) rootView, edSearch,
          healthExpandable, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
