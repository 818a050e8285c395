/*
 * Saves the presenter's current check step and its permissionCheckOnly flag into a Bundle and
 * reads them back, so a recreated presenter resumes at the same step; Icepick's saveInstanceState
 * and restoreInstanceState dispatch to this class.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"unchecked", "deprecation"})
public class ScheduledPermissionsPresenter$$Icepick<T extends com.lornevan.fmhmobile.library.views.scheduledvideovisit.ScheduledPermissionsPresenter> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  // Keys are stored under this class-name prefix, so "state" cannot collide with other classes'
  // entries in the same Bundle.
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.scheduledvideovisit.ScheduledPermissionsPresenter$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // With no Bundle the fields keep their constructor values, so the push check runs again.
    if (state == null) {
      return;
    }
    target.state = H.getByte(state, "state");
    target.permissionCheckOnly = H.getBoolean(state, "permissionCheckOnly");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putByte(state, "state", target.state);
    H.putBoolean(state, "permissionCheckOnly", target.permissionCheckOnly);
  }
}
