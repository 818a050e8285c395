/*
 * Connects a WellnessLandingView to its header group and four carousel children by looking each up
 * by id under a source view and storing it in the view's fields; unbind reverses this and may run
 * once.
 */
package com.lornevan.fmhmobile.library.views.wellness;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.wellness.home.CarouselView;

public final class WellnessLandingView_ViewBinding implements Unbinder {
  private WellnessLandingView target;

  @UiThread
  public WellnessLandingView_ViewBinding(WellnessLandingView target) {
    // Uses the view itself as the root to search when no separate source view is given.
    this(target, target);
  }

  @UiThread
  public WellnessLandingView_ViewBinding(WellnessLandingView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class, so a
    // layout missing any of these ids fails here; carousel_education is found under the
    // view_education id.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ViewGroup.class);
    target.carousel_education = Utils.findRequiredViewAsType(source, R.id.view_education, "field 'carousel_education'", CarouselView.class);
    target.carousel_goals = Utils.findRequiredViewAsType(source, R.id.carousel_goals, "field 'carousel_goals'", CarouselView.class);
    target.carousel_measurements = Utils.findRequiredViewAsType(source, R.id.carousel_measurements, "field 'carousel_measurements'", CarouselView.class);
    target.carousel_wire = Utils.findRequiredViewAsType(source, R.id.carousel_wire, "field 'carousel_wire'", CarouselView.class);
  }

  @Override
  public void unbind() {
    WellnessLandingView target = this.target;
    // Clearing this.target first makes any second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.carousel_education = null;
    target.carousel_goals = null;
    target.carousel_measurements = null;
    target.carousel_wire = null;
  }
}
