/*
 * Fills CarouselView's tvNew, tvAll and progressBar fields from views found by id under a source
 * view; unbind nulls them and may run once.
 */
package com.lornevan.fmhmobile.library.views.wellness.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public final class CarouselView_ViewBinding implements Unbinder {
  private CarouselView target;

  @UiThread
  public CarouselView_ViewBinding(CarouselView target) {
    this(target, target);
  }

  @UiThread
  public CarouselView_ViewBinding(CarouselView target, View source) {
    this.target = target;

    // tvNew is looked up without a type check, unlike tvAll, which must be a TextView; a missing
    // id throws in either case.
    target.tvNew = Utils.findRequiredView(source, R.id.tv_newcntg, "field 'tvNew'");
    // These two ids come from the com.lornevan.fmhmobile R class, not the library R class used
    // above.
    target.tvAll = Utils.findRequiredViewAsType(source, com.lornevan.fmhmobile.R.id.tv_viewall, "field 'tvAll'", TextView.class);
    target.progressBar = Utils.findRequiredView(source, com.lornevan.fmhmobile.R.id.progressBar, "field 'progressBar'");
  }

  @Override
  public void unbind() {
    CarouselView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target before the fields makes any repeated unbind throw.
    this.target = null;

    target.tvNew = null;
    target.tvAll = null;
    target.progressBar = null;
  }
}
