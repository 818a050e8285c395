/*
 * Saves and restores a FilePickerDialog's mPermissionRationale flag in a Bundle, under a key the
 * helper builds from the class-name prefix. restore returns early when the Bundle is null, and
 * both methods also run the parent class's handling.
 */
package com.lornevan.fmhmobile.library.dialogs;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class FilePickerDialog$$Icepick<T extends FilePickerDialog> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.dialogs.FilePickerDialog$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mPermissionRationale = H.getBoolean(state, "mPermissionRationale");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "mPermissionRationale", target.mPermissionRationale);
  }
}
