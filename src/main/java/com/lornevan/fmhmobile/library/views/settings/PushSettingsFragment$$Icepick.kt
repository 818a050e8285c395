/*
 * Saves and restores PushSettingsFragment.currentChangedId in the Bundle under the key
 * "currentChangedId", on top of the MainAccountFragment state handling; restore does nothing for a
 * null Bundle, and save writes after the parent's values.
 */
package com.lornevan.fmhmobile.library.views.settings

import android.os.Bundle

import icepick.Bundler
import icepick.Injector

open class `PushSettingsFragment$$Icepick`<T : PushSettingsFragment> : `MainAccountFragment$$Icepick`<T>() {

  override fun restore(target: T, state: Bundle?) {
    if (state == null) {
      return
    }
    target.currentChangedId = H.getInt(state, "currentChangedId")
    super.restore(target, state)
  }

  override fun save(target: T, state: Bundle) {
    super.save(target, state)
    H.putInt(state, "currentChangedId", target.currentChangedId)
  }

  companion object {

    private val BUNDLERS: MutableMap<String, Bundler<*>> = HashMap()
    private val H: Injector.Helper = Injector.Helper("com.lornevan.fmhmobile.library.views.settings.PushSettingsFragment\$\$Icepick.", BUNDLERS)
  }
}
