/*
 * Binds the fragment_expandable_recycler_list layout: a RelativeLayout root holding a RecyclerView
 * and a header TextView. Only those two children are looked up by id. The third field,
 * healthSummaryContent, is the root view itself. The flow matches the other bindings: inflate
 * builds the tree, and bind either returns the binding or throws naming the first missing id.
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

public final class FragmentExpandableRecyclerListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Shares the name expandable with the ExpandableListView binding, but each binding casts by its
   * own layout. Here the view must be a RecyclerView.
   */
  @NonNull
  public final RecyclerView expandable;

  @NonNull
  public final TextView header;

  /**
   * Points to the same RelativeLayout as rootView, so changes made through either reference affect
   * one view.
   */
  @NonNull
  public final RelativeLayout healthSummaryContent;

  private FragmentExpandableRecyclerListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView expandable, @NonNull TextView header,
      @NonNull RelativeLayout healthSummaryContent) {
    this.rootView = rootView;
    this.expandable = expandable;
    this.header = header;
    this.healthSummaryContent = healthSummaryContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExpandableRecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExpandableRecyclerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added by addView when attachToParent is true. A null parent with a
    // true flag fails at that call.
    View root = inflater.inflate(R.layout.fragment_expandable_recycler_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExpandableRecyclerListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.expandable;
      // A view of another class under this id throws ClassCastException at this assignment. A
      // missing view yields null and breaks out of the block.
      RecyclerView expandable = ViewBindings.findChildViewById(rootView, id);
      if (expandable == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // Comes from the root rather than a lookup, so this step cannot fail and needs no break.
      RelativeLayout healthSummaryContent = (RelativeLayout) rootView;

      return new FragmentExpandableRecyclerListBinding((RelativeLayout) rootView, expandable, header,
          healthSummaryContent);
    }
    // Example: if expandable is found and header is not, id holds R.id.header, and the exception
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
