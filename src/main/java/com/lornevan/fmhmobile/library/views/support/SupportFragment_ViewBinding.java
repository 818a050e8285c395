/*
 * Connects five required views in source to SupportFragment. Each view's click is forwarded to
 * target.tvClicked along with the clicked view, so that single method tells the views apart. Each
 * view is kept in a field so unbind can detach its listener. unbind also clears target, and a
 * second call throws.
 */
package com.lornevan.fmhmobile.library.views.support;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class SupportFragment_ViewBinding implements Unbinder {
  private SupportFragment target;

  private View tvSupportAttribution;

  private View tvHelpArticles;

  private View tvSupportFeedback;

  private View tvSupportTech;

  private View tvSupportPrivacypolicy;

  @UiThread
  public SupportFragment_ViewBinding(final SupportFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so the layout must contain all five
    // views.
    view = Utils.findRequiredView(source, R.id.tv_support_attribution, "method 'tvClicked'");
    tvSupportAttribution = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches tvClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help_articles, "method 'tvClicked'");
    tvHelpArticles = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_support_feedback, "method 'tvClicked'");
    tvSupportFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_support_tech, "method 'tvClicked'");
    tvSupportTech = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_support_privacypolicy, "method 'tvClicked'");
    tvSupportPrivacypolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed before the references are dropped, so the views stop holding callbacks
    // into the released fragment.
    tvSupportAttribution.setOnClickListener(null);
    tvSupportAttribution = null;
    tvHelpArticles.setOnClickListener(null);
    tvHelpArticles = null;
    tvSupportFeedback.setOnClickListener(null);
    tvSupportFeedback = null;
    tvSupportTech.setOnClickListener(null);
    tvSupportTech = null;
    tvSupportPrivacypolicy.setOnClickListener(null);
    tvSupportPrivacypolicy = null;
  }
}
