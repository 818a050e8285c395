/*
 * Looks up the header's two child views by id and stores them in the target's fields, then drops
 * those references again on unbind.
 */
package com.lornevan.fmhmobile.library.views.wellness.home;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

/**
 * Binds the header's pager and its page indicator. There are no listeners, so unbind only clears
 * fields.
 */
public final class WellnessLandingHeaderView_ViewBinding implements Unbinder {
  /**
   * Held until unbind, and null afterwards, which marks the bindings as cleared.
   */
  private WellnessLandingHeaderView target;

  @UiThread
  public WellnessLandingHeaderView_ViewBinding(WellnessLandingHeaderView target) {
    // The header view itself is the root searched for the ids.
    this(target, target);
  }

  @UiThread
  public WellnessLandingHeaderView_ViewBinding(WellnessLandingHeaderView target, View source) {
    this.target = target;

    // Throws IllegalStateException if the id is missing or the view is not of the given type, and
    // the quoted field name goes into that message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager2.class);
    target.viewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.view_pagerIndicator, "field 'viewPagerIndicator'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WellnessLandingHeaderView target = this.target;
    // A second unbind fails here, since the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.viewPagerIndicator = null;
  }
}
