/*
 * Binds the fragment_email_list layout: a FrameLayout root holding a TextView, a
 * FloatingActionButton, a RecyclerView and this library's SaneSwipeRefreshLayout. inflate builds
 * the tree, and bind looks the children up in the order empty, fab, lvEmail, swipeContainer. bind
 * throws on the first absent child, so a layout missing several ids reports only the earliest one.
 * The finished binding exposes each child as a final field next to the root from getRoot.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.SaneSwipeRefreshLayout;

public final class FragmentEmailListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RecyclerView lvEmail;

  /**
   * Typed as the library's SaneSwipeRefreshLayout. The view under swipe_container must be that
   * class or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final SaneSwipeRefreshLayout swipeContainer;

  private FragmentEmailListBinding(@NonNull FrameLayout rootView, @NonNull TextView empty,
      @NonNull FloatingActionButton fab, @NonNull RecyclerView lvEmail,
      @NonNull SaneSwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.empty = empty;
    this.fab = fab;
    this.lvEmail = lvEmail;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent only supplies layout params, and addView below does the
    // attaching when requested.
    View root = inflater.inflate(R.layout.fragment_email_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailListBinding bind(@NonNull View rootView) {
    // Records the id being looked up, so the failure path after the block knows which view was
    // missing.
    int id;
    missingId: {
      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.fab;
      // The FloatingActionButton type comes from the Material Components library. The layout's
      // view under fab must be an instance of it.
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.lv_email;
      RecyclerView lvEmail = ViewBindings.findChildViewById(rootView, id);
      if (lvEmail == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SaneSwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; this is checked only after all four
      // lookups pass.
      return new FragmentEmailListBinding((FrameLayout) rootView, empty, fab, lvEmail,
          swipeContainer);
    }
    // Example: with empty and fab present but lv_email absent, id holds R.id.lv_email. The message
    // names that id, and swipe_container is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
