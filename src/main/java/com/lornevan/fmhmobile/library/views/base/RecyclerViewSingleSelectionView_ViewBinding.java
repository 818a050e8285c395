/*
 * Connects a RecyclerViewSingleSelectionView's list, two floating buttons, pull-to-refresh layout,
 * empty-state views and result header to views looked up by id, and later releases them. A binding
 * holds the target from construction until unbind. unbind drops that reference before clearing the
 * target's fields, so a second call throws.
 */
package com.lornevan.fmhmobile.library.views.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.SaneSwipeRefreshLayout;

public class RecyclerViewSingleSelectionView_ViewBinding implements Unbinder {
  private RecyclerViewSingleSelectionView target;

  @UiThread
  public RecyclerViewSingleSelectionView_ViewBinding(RecyclerViewSingleSelectionView target) {
    // Binding from the view itself, so each id is searched for in its own subtree.
    this(target, target);
  }

  @UiThread
  public RecyclerViewSingleSelectionView_ViewBinding(RecyclerViewSingleSelectionView target, View source) {
    this.target = target;

    // Each lookup fails with an exception carrying the quoted field description when the id is
    // absent or the view has another type. The layout must therefore contain all eight of these
    // ids with the listed types.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.fabScroll = Utils.findRequiredViewAsType(source, R.id.fab_scroll, "field 'fabScroll'", FloatingActionButton.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SaneSwipeRefreshLayout.class);
    target.emptyViewContainer = Utils.findRequiredViewAsType(source, R.id.empty_view_container, "field 'emptyViewContainer'", FrameLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.tvExtraDisabled = Utils.findRequiredViewAsType(source, R.id.tv_extra_disabled, "field 'tvExtraDisabled'", TextView.class);
    target.resultInfoHeaderContainer = Utils.findRequiredViewAsType(source, R.id.result_info_header_container, "field 'resultInfoHeaderContainer'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclerViewSingleSelectionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above catches a repeated call.
    this.target = null;

    target.recyclerView = null;
    target.fab = null;
    target.fabScroll = null;
    target.swipeLayout = null;
    target.emptyViewContainer = null;
    target.tvEmpty = null;
    target.tvExtraDisabled = null;
    target.resultInfoHeaderContainer = null;
  }
}
