/*
 * Writes the presenter's three @State fields (page, goingToVideo and checkPermissionsOnly) to a
 * Bundle and reads them back through Injector.Helper, chaining to the parent injector for any
 * inherited state.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ScheduledVideoVisitPresenter$$Icepick<T extends ScheduledVideoVisitPresenter> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H      = new Injector.Helper(
      "com.lornevan.fmhmobile.library.views.scheduledvideovisit.ScheduledVideoVisitPresenter$$Icepick.",
      BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the fields keep their initial values and the
    // parent injector is skipped as well.
    if (state == null) {
      return;
    }
    target.page = (int) H.getInt(state, "page");
    target.goingToVideo = (boolean) H.getBoolean(state, "goingToVideo");
    target.checkPermissionsOnly = (boolean) H.getBoolean(state, "checkPermissionsOnly");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "page", target.page);
    H.putBoolean(state, "goingToVideo", target.goingToVideo);
    H.putBoolean(state, "checkPermissionsOnly", target.checkPermissionsOnly);
  }

}
