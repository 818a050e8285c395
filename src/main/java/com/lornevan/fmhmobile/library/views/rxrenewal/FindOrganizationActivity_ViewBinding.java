/*
 * Looks up the required views by id under a source view, the window's decor view by default, and
 * assigns them to the activity's emptyView and searchView fields. unbind nulls both fields.
 */
package com.lornevan.fmhmobile.library.views.rxrenewal;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.connections.OrgTypeForSearchView;

public class FindOrganizationActivity_ViewBinding implements Unbinder {
  private FindOrganizationActivity target;

  @UiThread
  public FindOrganizationActivity_ViewBinding(FindOrganizationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindOrganizationActivity_ViewBinding(FindOrganizationActivity target, View source) {
    this.target = target;

    target.emptyView = Utils.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", OrgTypeForSearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindOrganizationActivity target = this.target;
    // Clearing target makes a second unbind throw instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.searchView = null;
  }
}
