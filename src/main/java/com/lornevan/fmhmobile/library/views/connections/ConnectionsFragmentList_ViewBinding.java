/*
 * Binds the connections list fragment's swipe container, floating action button, list and
 * empty-state text, and sends taps on the button to onFABClicked. The constructor does every
 * lookup; unbind nulls those fields, detaches the listener, and throws if run a second time.
 */
package com.lornevan.fmhmobile.library.views.connections;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lornevan.fmhmobile.library.R;

public final class ConnectionsFragmentList_ViewBinding implements Unbinder {
  private ConnectionsFragmentList target;

  private View fabView;

  @UiThread
  public ConnectionsFragmentList_ViewBinding(final ConnectionsFragmentList target, View source) {
    this.target = target;

    View view;
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // The button is found once as a plain View so it can carry the listener, then cast to its
    // field type; castView throws if the view is not a FloatingActionButton.
    view = Utils.findRequiredView(source, R.id.fab, "field 'mFab' and method 'onFABClicked'");
    target.mFab = Utils.castView(view, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFABClicked();
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    ConnectionsFragmentList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.mFab = null;
    target.mListView = null;
    target.tvEmpty = null;

    // fabView keeps the raw view so the listener can still be removed after the fragment's fields
    // are nulled.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
