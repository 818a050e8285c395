/*
 * Binds the social media row holder. The parent binding finds the URL text, then this one finds
 * the same icon id as the image holder's binding, but as a TextView to match this holder's field
 * type.
 */
package com.lornevan.fmhmobile.library.views.connections;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class ConnectionFullViewActivity$SocialMediaViewHolder_ViewBinding extends ConnectionFullViewActivity$TextViewHolder_ViewBinding {
  private ConnectionFullViewActivity.SocialMediaViewHolder target;

  @UiThread
  public ConnectionFullViewActivity$SocialMediaViewHolder_ViewBinding(
      ConnectionFullViewActivity.SocialMediaViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup throws if the row layout has no view with this id or if that view is not a
    // TextView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'imageView'", TextView.class);
  }

  @Override
  public void unbind() {
    ConnectionFullViewActivity.SocialMediaViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    super.unbind();
  }
}
