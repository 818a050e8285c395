/*
 * Looks up five required views by id under a root view and assigns them into the matching fields
 * of a VideoVisitActivity, then nulls those fields on unbind. Each lookup throws if the id is
 * absent or the view has the wrong type, so the layout must already be inflated when the
 * constructor runs.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.WizardViewPager;

public class VideoVisitActivity_ViewBinding implements Unbinder {
  private VideoVisitActivity target;

  @UiThread
  public VideoVisitActivity_ViewBinding(VideoVisitActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's whole hierarchy
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoVisitActivity_ViewBinding(VideoVisitActivity target, View source) {
    this.target = target;

    target.mainFrame = Utils.findRequiredView(source, R.id.mainFrame, "field 'mainFrame'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", WizardViewPager.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.waitTimeWidget = Utils.findRequiredViewAsType(source, R.id.view_waittime_widget, "field 'waitTimeWidget'", WaitTimeWidget.class);
    target.tvNotSupported = Utils.findRequiredViewAsType(source, R.id.tvNotSupported, "field 'tvNotSupported'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoVisitActivity target = this.target;
    // A second unbind call fails here; the target is cleared before the fields so this binding no
    // longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainFrame = null;
    target.viewPager = null;
    target.progressBar = null;
    target.waitTimeWidget = null;
    target.tvNotSupported = null;
  }
}
