/*
 * Connects a RecentActivityViewHolder to its row layout: the constructor looks up each required
 * view by id and assigns it to the holder, and unbind clears those fields and the delete listener.
 * A binding can be unbound once; a second unbind throws IllegalStateException.
 */
package com.lornevan.fmhmobile.library.views.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class RecentActivityViewHolder_ViewBinding implements Unbinder {
  private RecentActivityViewHolder target;

  /**
   * Kept so unbind can detach the click listener from the delete button.
   */
  private View view2131296365;

  @UiThread
  public RecentActivityViewHolder_ViewBinding(final RecentActivityViewHolder target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has the wrong type; the string names the field in
    // that error.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.text, "field 'mDescription'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = view;
    view2131296365 = view;
    // The debouncing listener drops rapid repeat taps before calling the holder's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.mView = Utils.findRequiredView(source, R.id.content, "field 'mView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentActivityViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mDescription = null;
    target.mDate = null;
    target.btnDelete = null;
    target.mView = null;

    view2131296365.setOnClickListener(null);
    view2131296365 = null;
  }
}
