/*
 * Binds the layout holding a health expandable list, its empty-state text and a swipe-to-refresh
 * container, all under a RelativeLayout root. The inflate overloads build the hierarchy and hand
 * it to bind. bind resolves the three looked-up children by id, stops at the first missing one and
 * throws; otherwise it returns a binding whose fields stay fixed for its lifetime.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.SaneSwipeRefreshLayout;

public final class FragmentHealthExpandableListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView empty;

  /**
   * Typed as ExpandableListView here; the recycler list binding exposes a RecyclerView under the
   * same field name and id.
   */
  @NonNull
  public final ExpandableListView healthExpandable;

  @NonNull
  public final RelativeLayout healthSummaryContent;

  @NonNull
  public final SaneSwipeRefreshLayout swipeContainer;

  private FragmentHealthExpandableListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView empty, @NonNull ExpandableListView healthExpandable,
      @NonNull RelativeLayout healthSummaryContent,
      @NonNull SaneSwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.empty = empty;
    this.healthExpandable = healthExpandable;
    this.healthSummaryContent = healthSummaryContent;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHealthExpandableListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHealthExpandableListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but nothing is attached inside inflate; attaching is done
    // by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_health_expandable_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHealthExpandableListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.health_expandable;
      ExpandableListView healthExpandable = ViewBindings.findChildViewById(rootView, id);
      if (healthExpandable == null) {
        break missingId;
      }

      // No lookup here: this field is the root view itself, so healthSummaryContent and getRoot
      // return the same object, and id is left unchanged.
      RelativeLayout healthSummaryContent = (RelativeLayout) rootView;

      id = R.id.swipe_container;
      SaneSwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      return new FragmentHealthExpandableListItemBinding((RelativeLayout) rootView, empty,
          healthExpandable, healthSummaryContent, swipeContainer);
    }
    // id still holds the failed lookup, e.g. swipe_container when only the refresh layout is
    // absent, and its resource name is put into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
