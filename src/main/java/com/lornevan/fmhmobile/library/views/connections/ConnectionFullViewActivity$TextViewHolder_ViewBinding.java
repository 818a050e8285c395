/*
 * Fills and clears the URL TextView of the base row holder. The image and social media bindings
 * extend this class and call its constructor and unbind.
 */
package com.lornevan.fmhmobile.library.views.connections;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class ConnectionFullViewActivity$TextViewHolder_ViewBinding implements Unbinder {
  private ConnectionFullViewActivity.TextViewHolder target;

  @UiThread
  public ConnectionFullViewActivity$TextViewHolder_ViewBinding(ConnectionFullViewActivity.TextViewHolder target,
      View source) {
    this.target = target;

    target.tvUrl = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'tvUrl'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectionFullViewActivity.TextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUrl = null;
  }
}
