/*
 * Binds a RemindersListView. Seven view fields, for the push notice, list, refresh button, empty
 * state and progress holder, are assigned from a source view. The add-reminder button gets a
 * debounced click handler that calls the target's onClick. The button has no field on the target,
 * and only this binder keeps it, in viewAddReminder, so unbind can detach the listener after
 * nulling the seven fields.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.lornevan.fmhmobile.library.R;

public final class RemindersListView_ViewBinding implements Unbinder {
  private RemindersListView target;

  /**
   * The only reference to the add-reminder button; it is set in the constructor and cleared in
   * unbind.
   */
  private View viewAddReminder;

  @UiThread
  public RemindersListView_ViewBinding(RemindersListView target) {
    this(target, target);
  }

  @UiThread
  public RemindersListView_ViewBinding(final RemindersListView target, View source) {
    this.target = target;

    View view;
    // Typed as TextView, so the view at view_needs_push must be one or the cast fails here.
    target.viewNeedsPush = Utils.findRequiredViewAsType(source, R.id.view_needs_push, "field 'viewNeedsPush'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.btnForceRefresh = Utils.findRequiredViewAsType(source, R.id.btn_force_refresh, "field 'btnForceRefresh'", ExtendedFloatingActionButton.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", ConstraintLayout.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.progressBarHolder = Utils.findRequiredViewAsType(source, R.id.progressBarHolder, "field 'progressBarHolder'", FrameLayout.class);
    // The description mentions only the method because the view is not stored on the target, so an
    // error for a missing ID names the handler that needed it.
    view = Utils.findRequiredView(source, R.id.btn_add_reminder, "method 'onClick'");
    viewAddReminder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    RemindersListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewNeedsPush = null;
    target.recyclerView = null;
    target.btnForceRefresh = null;
    target.layoutEmpty = null;
    target.ivEmpty = null;
    target.tvNoData = null;
    target.progressBarHolder = null;

    // Detaches the listener so the button no longer calls into a view whose fields are already
    // null.
    viewAddReminder.setOnClickListener(null);
    viewAddReminder = null;
  }
}
