/*
 * Looks up the reason view's RecyclerView in a source view, stores it in the target's field and
 * clears that field again on unbind. The one-argument constructor searches the target view itself,
 * and a binding may be unbound only once.
 */
package com.lornevan.fmhmobile.library.views.evisit;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

/**
 * Binds the view's fields to the views in its layout.
 */
public class EVisitReasonView_ViewBinding implements Unbinder {
  private EVisitReasonView target;

  @UiThread
  public EVisitReasonView_ViewBinding(EVisitReasonView target) {
    this(target, target);
  }

  @UiThread
  public EVisitReasonView_ViewBinding(EVisitReasonView target, View source) {
    this.target = target;

    // Fails with an exception naming this field when the layout has no view with this id or that
    // view is not a RecyclerView.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EVisitReasonView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
  }
}
