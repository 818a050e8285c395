/*
 * Binds the image row holder's icon as an ImageView on top of the URL text bound by the parent
 * binding. Unbinding runs in reverse: this class clears its own field first, then the parent
 * clears its field.
 */
package com.lornevan.fmhmobile.library.views.connections;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class ConnectionFullViewActivity$ImageViewHolder_ViewBinding extends ConnectionFullViewActivity$TextViewHolder_ViewBinding {
  private ConnectionFullViewActivity.ImageViewHolder target;

  @UiThread
  public ConnectionFullViewActivity$ImageViewHolder_ViewBinding(
      ConnectionFullViewActivity.ImageViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ConnectionFullViewActivity.ImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind hits the exception above instead of nulling the
    // fields again.
    this.target = null;

    target.imageView = null;

    super.unbind();
  }
}
