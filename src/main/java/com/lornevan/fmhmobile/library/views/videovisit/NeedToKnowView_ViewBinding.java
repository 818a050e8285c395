/*
 * Connects NeedToKnowView to its layout. Each required view is found by id, cast where the field
 * has a type, and stored in the view's package-private fields. The terms label and the next button
 * get debouncing listeners that call viewTos and nextClicked. unbind nulls the fields and detaches
 * both listeners; a second call throws because target is already null.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class NeedToKnowView_ViewBinding implements Unbinder {
  private NeedToKnowView target;

  /**
   * Holds the terms label so unbind can detach its click listener.
   */
  private View view7f090793;

  /**
   * Holds the next button so unbind can detach its click listener.
   */
  private View view7f090114;

  @UiThread
  public NeedToKnowView_ViewBinding(final NeedToKnowView target, View source) {
    this.target = target;

    View view;
    // tvTitle only needs the View type, so it is found without a cast; a missing id throws with
    // the quoted field name.
    target.tvTitle = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvNeedsToKnow = Utils.findRequiredViewAsType(source, R.id.tv_needs_to_know, "field 'tvNeedsToKnow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_view_tos, "field 'tvViewTos' and method 'viewTos'");
    target.tvViewTos = Utils.castView(view, R.id.tv_view_tos, "field 'tvViewTos'", TextView.class);
    view7f090793 = view;
    // The debouncing listener guards against a rapid double tap opening the terms twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewTos();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'nextClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view7f090114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NeedToKnowView target = this.target;
    // This guard makes a second unbind fail instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvNeedsToKnow = null;
    target.tvViewTos = null;
    target.btnNext = null;

    // Clearing the listeners drops the anonymous listeners' references to the target.
    view7f090793.setOnClickListener(null);
    view7f090793 = null;
    view7f090114.setOnClickListener(null);
    view7f090114 = null;
  }
}
