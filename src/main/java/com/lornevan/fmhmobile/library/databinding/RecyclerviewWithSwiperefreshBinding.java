/*
 * Binds the recyclerview_with_swiperefresh layout, whose root is a SaneSwipeRefreshLayout wrapping
 * a RecyclerView. bind looks up only listView by id. swipeContainer is the root view itself, so
 * getRoot() and swipeContainer return the same object. inflate loads the resource, optionally
 * attaches it, and delegates to bind.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.SaneSwipeRefreshLayout;

public final class RecyclerviewWithSwiperefreshBinding implements ViewBinding {
  @NonNull
  private final SaneSwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final SaneSwipeRefreshLayout swipeContainer;

  private RecyclerviewWithSwiperefreshBinding(@NonNull SaneSwipeRefreshLayout rootView,
      @NonNull RecyclerView listView, @NonNull SaneSwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.listView = listView;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public SaneSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewWithSwiperefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewWithSwiperefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; addView below does any attaching, so the binding
    // always wraps the inflated root.
    View root = inflater.inflate(R.layout.recyclerview_with_swiperefresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewWithSwiperefreshBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.listView;
      // This is the only id lookup, so a missing listView is the one case that reaches the error
      // path below.
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // No lookup is done here. A root of any other type throws ClassCastException at this cast,
      // before the binding is constructed.
      SaneSwipeRefreshLayout swipeContainer = (SaneSwipeRefreshLayout) rootView;

      return new RecyclerviewWithSwiperefreshBinding((SaneSwipeRefreshLayout) rootView, listView,
          swipeContainer);
    }
    // id can only be R.id.listView here, since that is the only value ever assigned to it in this
    // method.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
