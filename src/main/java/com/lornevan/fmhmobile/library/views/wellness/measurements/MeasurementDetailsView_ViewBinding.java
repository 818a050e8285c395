/*
 * Wires MeasurementDetailsView to its layout: three views are looked up by id into the target's
 * fields, and the add button is both stored and given a click listener that calls the target's
 * onClick. unbind reverses both steps, clearing the fields first and then removing the listener.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.lornevan.fmhmobile.library.R;

/**
 * Binds MeasurementDetailsView's pager, tabs, banners and the add button, whose click goes to
 * onClick.
 */
public final class MeasurementDetailsView_ViewBinding implements Unbinder {
  private MeasurementDetailsView target;

  /**
   * Kept apart from target.fab so the listener can still be removed after unbind has nulled the
   * target's field.
   */
  private View viewFabMeasurement;

  @UiThread
  public MeasurementDetailsView_ViewBinding(MeasurementDetailsView target) {
    this(target, target);
  }

  @UiThread
  public MeasurementDetailsView_ViewBinding(final MeasurementDetailsView target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager2.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'bannerLayout'", RecyclerView.class);
    // Found as a plain View first so the same view can be cast into the field and also receive the
    // listener.
    view = Utils.findRequiredView(source, R.id.fab_measurement, "field 'fab' and method 'onClick'");
    target.fab = Utils.castView(view, R.id.fab_measurement, "field 'fab'", FloatingActionButton.class);
    viewFabMeasurement = view;
    // The debouncing listener ignores a click that arrives before the main thread has re-enabled
    // clicks after the last accepted one. onClick takes no view, since this button is its only
    // source.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    MeasurementDetailsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first means any later unbind throws instead of touching fields that are
    // already cleared.
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.bannerLayout = null;
    target.fab = null;

    viewFabMeasurement.setOnClickListener(null);
    viewFabMeasurement = null;
  }
}
