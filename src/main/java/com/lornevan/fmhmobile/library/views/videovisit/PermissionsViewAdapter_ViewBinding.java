/*
 * Binds PermissionsViewAdapter's three view fields from the source view by id, and clears them
 * again on unbind, following Butter Knife's Unbinder contract.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class PermissionsViewAdapter_ViewBinding implements Unbinder {
  private PermissionsViewAdapter target;

  @UiThread
  public PermissionsViewAdapter_ViewBinding(PermissionsViewAdapter target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has a different type, so the
    // layout must contain all three views.
    target.tvAnchor = Utils.findRequiredViewAsType(source, R.id.anchor, "field 'tvAnchor'", TextView.class);
    target.tvNag = Utils.findRequiredViewAsType(source, R.id.tv_nag, "field 'tvNag'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionsViewAdapter target = this.target;
    // A second unbind throws rather than passing silently, because target is cleared after the
    // first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAnchor = null;
    target.tvNag = null;
    target.btnNext = null;
  }
}
