/*
 * Fills a ConnectionsViewHolder's connection name and status text fields from the item view passed
 * in, and nulls them on unbind. There is only the two-argument constructor, so the caller always
 * names the source view. The name field is read from the view whose id is text.
 */
package com.lornevan.fmhmobile.library.views.connections;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public final class ConnectionsViewHolder_ViewBinding implements Unbinder {
  private ConnectionsViewHolder target;

  @UiThread
  public ConnectionsViewHolder_ViewBinding(ConnectionsViewHolder target, View source) {
    this.target = target;

    target.tvConnName = Utils.findRequiredViewAsType(source, R.id.text, "field 'tvConnName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    ConnectionsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConnName = null;
    target.tvStatus = null;
  }
}
