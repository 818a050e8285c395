/*
 * Binds the list fragment layout: five child views found by id under a FrameLayout root. These are
 * a RelativeLayout, a TextView, a FloatingActionButton, a RecyclerView and a
 * SaneSwipeRefreshLayout. inflate inflates the layout and passes the root to bind. bind must find
 * all five in order before it builds the object, and otherwise reports the first one missing.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.SaneSwipeRefreshLayout;

public final class FragmentListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final TextView empty;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * Found as a descendant by id, unlike the dialog binding, where the root view itself is the
   * list.
   */
  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final SaneSwipeRefreshLayout swipeContainer;

  private FragmentListItemBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout content,
      @NonNull TextView empty, @NonNull FloatingActionButton fab, @NonNull RecyclerView listView,
      @NonNull SaneSwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.content = content;
    this.empty = empty;
    this.fab = fab;
    this.listView = listView;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. It is attached by the explicit addView below so
    // that bind receives the new view, not the parent.
    View root = inflater.inflate(R.layout.fragment_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error thrown below.
    int id;
    // Each lookup records its id before searching, so a break leaves id naming the first view not
    // found.
    missingId: {
      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SaneSwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new FragmentListItemBinding((FrameLayout) rootView, content, empty, fab, listView,
          swipeContainer);
    }
    // Example: if fab is absent, content and empty are found, the break leaves id at R.id.fab, and
    // the message names fab. listView and swipe_container are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
