/*
 * Binds a layout whose list is a RecyclerView, with an empty-state text view and a
 * swipe-to-refresh container, all under a RelativeLayout root. The inflate overloads build the
 * hierarchy and delegate to bind. bind finds the looked-up children in order and throws with the
 * first missing id's resource name; otherwise it builds a binding with fixed fields.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.SaneSwipeRefreshLayout;

public final class FragmentHealthExpandableRecyclerListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView empty;

  /**
   * Same id and field name as in the expandable list binding, but typed as RecyclerView, so the
   * layout behind this binding must place a RecyclerView under health_expandable.
   */
  @NonNull
  public final RecyclerView healthExpandable;

  @NonNull
  public final RelativeLayout healthSummaryContent;

  @NonNull
  public final SaneSwipeRefreshLayout swipeContainer;

  private FragmentHealthExpandableRecyclerListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView empty, @NonNull RecyclerView healthExpandable,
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
  public static FragmentHealthExpandableRecyclerListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHealthExpandableRecyclerListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to get layout params; attaching happens afterwards through
    // addView, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_health_expandable_recycler_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHealthExpandableRecyclerListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.health_expandable;
      RecyclerView healthExpandable = ViewBindings.findChildViewById(rootView, id);
      if (healthExpandable == null) {
        break missingId;
      }

      // The root itself, with no lookup, so this field and getRoot refer to the same view, and a
      // failure after this point reports swipe_container.
      RelativeLayout healthSummaryContent = (RelativeLayout) rootView;

      id = R.id.swipe_container;
      SaneSwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here and again for healthSummaryContent above, so a
      // root of any other type fails with ClassCastException.
      return new FragmentHealthExpandableRecyclerListBinding((RelativeLayout) rootView, empty,
          healthExpandable, healthSummaryContent, swipeContainer);
    }
    // The message names the id held at the break, such as empty when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
