/*
 * Saves and restores the fragment's six spinner-index fields to and from a Bundle through the
 * Icepick helper below. save writes each field under a fixed string key and restore reads the same
 * keys back, so the two key lists must stay identical.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

// Generated code from Icepick. Do not modify!
public class EditDemographicsGeneralNameFragment$$Icepick<T extends EditDemographicsGeneralNameFragment> extends Injector.Object<T> {
  /**
   * Shared map handed to the helper; nothing is added to it here because all six fields are plain
   * ints.
   */
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.lornevan.fmhmobile.library.views.demographics.editing.EditDemographicsGeneralNameFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the fields keep their current values and the
    // parent restore is skipped too.
    if (state == null) return;
    target.genderSelection = H.getInt(state, "genderSelection");
    target.originalGenderSelection = H.getInt(state, "originalGenderSelection");
    target.genderIdentitySelection = H.getInt(state, "genderIdentitySelection");
    target.originalGenderIdentitySelection = H.getInt(state, "originalGenderIdentitySelection");
    target.sexualOrientationSelection = H.getInt(state, "sexualOrientationSelection");
    target.originalSexualOrientationSelection = H.getInt(state, "originalSexualOrientationSelection");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // Parent state is written first here, while restore reads this class's keys before calling the
    // parent.
    super.save(target, state);
    H.putInt(state, "genderSelection", target.genderSelection);
    H.putInt(state, "originalGenderSelection", target.originalGenderSelection);
    H.putInt(state, "genderIdentitySelection", target.genderIdentitySelection);
    H.putInt(state, "originalGenderIdentitySelection", target.originalGenderIdentitySelection);
    H.putInt(state, "sexualOrientationSelection", target.sexualOrientationSelection);
    H.putInt(state, "originalSexualOrientationSelection", target.originalSexualOrientationSelection);
  }
}
