/*
 * Assigns MasterPresenterView's three bound fields by looking up their ids in a source view, and
 * sets them back to null on unbind. The one-argument constructor searches the target view itself.
 */
package com.lornevan.fmhmobile.library.views;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class MasterPresenterView_ViewBinding implements Unbinder {
  private MasterPresenterView target;

  @UiThread
  public MasterPresenterView_ViewBinding(MasterPresenterView target) {
    this(target, target);
  }

  @UiThread
  public MasterPresenterView_ViewBinding(MasterPresenterView target, View source) {
    this.target = target;

    // Optional lookups leave toolbar and bannerLayout null when their ids are missing, while the
    // required container lookup fails instead.
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.subContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'subContainer'", FrameLayout.class);
    target.bannerLayout = Utils.findOptionalViewAsType(source, R.id.banner_layout, "field 'bannerLayout'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MasterPresenterView target = this.target;
    // Nulling target after the first unbind makes a second call throw, so each binding is cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.subContainer = null;
    target.bannerLayout = null;
  }
}
