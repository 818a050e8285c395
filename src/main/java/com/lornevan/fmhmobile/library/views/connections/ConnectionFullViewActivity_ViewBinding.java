/*
 * Wires the connection detail screen's views into the activity's fields and sends taps on the
 * remove button to buttonClick. All lookups run in the two-argument constructor; unbind nulls
 * every field set there, detaches the click listener, and may be called only once.
 */
package com.lornevan.fmhmobile.library.views.connections;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class ConnectionFullViewActivity_ViewBinding implements Unbinder {
  private ConnectionFullViewActivity target;

  private View btnRemoveView;

  @UiThread
  public ConnectionFullViewActivity_ViewBinding(ConnectionFullViewActivity target) {
    // Without an explicit root, views are looked up under the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectionFullViewActivity_ViewBinding(final ConnectionFullViewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnRemove, "field 'mBtnRemove' and method 'buttonClick'");
    target.mBtnRemove = view;
    btnRemoveView = view;
    // The debouncing listener ignores rapid repeat taps, so one press leads to one call of
    // buttonClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // Optional lookup: the field stays null when the layout has no such view, unlike the required
    // lookups below, which throw.
    target.rvSocialMedia = Utils.findOptionalViewAsType(source, R.id.rv_socialMedia, "field 'rvSocialMedia'", RecyclerView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.iv_orgIcon = Utils.findRequiredViewAsType(source, R.id.iv_orgIcon, "field 'iv_orgIcon'", ImageView.class);
    target.tv_orgName = Utils.findRequiredViewAsType(source, R.id.tv_orgName, "field 'tv_orgName'", TextView.class);
    target.tv_orgStatus = Utils.findRequiredViewAsType(source, R.id.tv_orgStatus, "field 'tv_orgStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectionFullViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnRemove = null;
    target.rvSocialMedia = null;
    target.tvDescription = null;
    target.iv_orgIcon = null;
    target.tv_orgName = null;
    target.tv_orgStatus = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    btnRemoveView.setOnClickListener(null);
    btnRemoveView = null;
  }
}
