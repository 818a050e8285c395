/*
 * Looks up each of the holder's seven bound views by id under the given root and assigns it to the
 * matching field. A missing view, or one of the wrong type, fails with an error that names the
 * field. unbind clears every field and may run only once.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class BaseAvailabilityHolder_ViewBinding implements Unbinder {
  private BaseAvailabilityHolder target;

  @UiThread
  public BaseAvailabilityHolder_ViewBinding(BaseAvailabilityHolder target, View source) {
    this.target = target;

    // Each lookup passes a description used in the error message when the view is missing or
    // mistyped.
    target.tvAvailableHoursLabel = Utils.findRequiredViewAsType(source, R.id.tv_available_hours, "field 'tvAvailableHoursLabel'", TextView.class);
    target.rvAvailableHrs = Utils.findRequiredViewAsType(source, R.id.rv_available_hours, "field 'rvAvailableHrs'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.tvNotAvailable = Utils.findRequiredViewAsType(source, R.id.tv_notavailable, "field 'tvNotAvailable'", TextView.class);
    target.tvLabelDuration = Utils.findRequiredView(source, R.id.tv_labelDuration, "field 'tvLabelDuration'");
    target.tvOrganization = Utils.findRequiredViewAsType(source, R.id.tv_organization, "field 'tvOrganization'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseAvailabilityHolder target = this.target;
    // Because the target is nulled right after this check, a second unbind call throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAvailableHoursLabel = null;
    target.rvAvailableHrs = null;
    target.tvDuration = null;
    target.progressBar = null;
    target.tvNotAvailable = null;
    target.tvLabelDuration = null;
    target.tvOrganization = null;
  }
}
