/*
 * Saves and restores an AppointmentDetailsPresenter's showCancelWarning flag in a Bundle, chaining
 * to the base presenter's state handling through super.
 */
package com.lornevan.fmhmobile.library.views.appointments.details

import android.os.Bundle

import icepick.Bundler
import icepick.Injector

import java.util.HashMap

@Suppress("UNCHECKED_CAST")
open class `AppointmentDetailsPresenter$$Icepick`<T : AppointmentDetailsPresenter> : `BaseAppointmentDetailsPresenter$$Icepick`<T>() {
  companion object {
    private val BUNDLERS:MutableMap<String?, Bundler<*>?> = HashMap()
    /**
     * Keys passed to H are prefixed with this class name so they stay apart from the base class's
     * entries.
     */
    private val H = Injector.Helper("com.lornevan.fmhmobile.library.views.appointments.details.AppointmentDetailsPresenter\$\$Icepick.", BUNDLERS)
  }
  override fun restore(target: T, saved: Bundle?) {
    // With no saved Bundle, every field keeps its current value.
    if (saved == null) {
      return
    }
    target.showCancelWarning = H.getBoolean(saved, "showCancelWarning")
    super.restore(target, saved)
  }

  override fun save(target: T, state: Bundle) {
    // The base state is written first, then this subclass's flag.
    super.save(target, state)
    H.putBoolean(state, "showCancelWarning", target.showCancelWarning)
  }

}
