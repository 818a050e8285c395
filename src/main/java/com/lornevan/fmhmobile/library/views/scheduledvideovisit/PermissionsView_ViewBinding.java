/*
 * ButterKnife binding for PermissionsView. The constructor looks up the four child views by id in
 * the source view and assigns them to the target's fields. unbind clears those fields and drops
 * its reference to the target.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class PermissionsView_ViewBinding implements Unbinder {
  private PermissionsView target;

  @UiThread
  public PermissionsView_ViewBinding(PermissionsView target) {
    // With this constructor the target view is also the view that is searched for the child ids.
    this(target, target);
  }

  @UiThread
  public PermissionsView_ViewBinding(PermissionsView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view has another type. The
    // quoted field names are used only in that error message.
    target.tvAnchor = Utils.findRequiredViewAsType(source, R.id.anchor, "field 'tvAnchor'", TextView.class);
    target.tvNag = Utils.findRequiredViewAsType(source, R.id.tv_nag, "field 'tvNag'", TextView.class);
    target.tvNotSupported = Utils.findRequiredViewAsType(source, R.id.tvNotSupported, "field 'tvNotSupported'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionsView target = this.target;
    // A second unbind throws. PermissionsView avoids this by setting its unbinder to null right
    // after calling unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAnchor = null;
    target.tvNag = null;
    target.tvNotSupported = null;
    target.btnNext = null;
  }
}
