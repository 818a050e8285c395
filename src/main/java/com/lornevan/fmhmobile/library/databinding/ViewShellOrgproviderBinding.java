/*
 * Binds the view_shell_orgprovider layout, rooted in a ConstraintLayout, to typed references for
 * eight children: a FrameLayout, two FloatingActionButtons, a RecyclerView, a nested
 * ConstraintLayout, a custom swipe-refresh layout and two text views. Inflating goes through bind,
 * which looks each child up by id in order. It returns an instance only when all children are
 * present; otherwise it throws with the resource name of the first missing id.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.SaneSwipeRefreshLayout;

public final class ViewShellOrgproviderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout emptyViewContainer;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FloatingActionButton fabScroll;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A ConstraintLayout child separate from rootView, though they share a type.
   */
  @NonNull
  public final ConstraintLayout resultInfoHeaderContainer;

  @NonNull
  public final SaneSwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvExtraDisabled;

  private ViewShellOrgproviderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout emptyViewContainer, @NonNull FloatingActionButton fab,
      @NonNull FloatingActionButton fabScroll, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout resultInfoHeaderContainer,
      @NonNull SaneSwipeRefreshLayout swipeContainer, @NonNull TextView tvEmpty,
      @NonNull TextView tvExtraDisabled) {
    this.rootView = rootView;
    this.emptyViewContainer = emptyViewContainer;
    this.fab = fab;
    this.fabScroll = fabScroll;
    this.recyclerView = recyclerView;
    this.resultInfoHeaderContainer = resultInfoHeaderContainer;
    this.swipeContainer = swipeContainer;
    this.tvEmpty = tvEmpty;
    this.tvExtraDisabled = tvExtraDisabled;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShellOrgproviderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShellOrgproviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching is done by hand below. Passing true
    // with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.view_shell_orgprovider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShellOrgproviderBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before the lookup, so a break leaves the id of the first absent
    // view.
    missingId: {
      id = R.id.empty_view_container;
      FrameLayout emptyViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewContainer == null) {
        break missingId;
      }

      id = R.id.fab;
      // fab and fab_scroll share a type and are found by separate ids. Swapping those ids in the
      // layout would swap the two fields without any error.
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fab_scroll;
      FloatingActionButton fabScroll = ViewBindings.findChildViewById(rootView, id);
      if (fabScroll == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.result_info_header_container;
      ConstraintLayout resultInfoHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultInfoHeaderContainer == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      // The custom class comes through the generic lookup, so the view with this id must be that
      // type or the assignment throws a ClassCastException.
      SaneSwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_extra_disabled;
      TextView tvExtraDisabled = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraDisabled == null) {
        break missingId;
      }

      // The arguments follow the constructor's order. The root cast throws if the layout root is
      // not a ConstraintLayout.
      return new ViewShellOrgproviderBinding((ConstraintLayout) rootView, emptyViewContainer, fab,
          fabScroll, recyclerView, resultInfoHeaderContainer, swipeContainer, tvEmpty,
          tvExtraDisabled);
    }
    // Reached only after a break. The missing id's resource name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
