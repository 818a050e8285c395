/*
 * Copies GoalsLandingPresenter's page field into a Bundle under the key "page" on save and reads
 * it back on restore, chaining to the parent injector both times.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals

import android.os.Bundle

import icepick.Bundler
import icepick.Injector

import java.util.HashMap

// Icepick finds this class by name for GoalsLandingPresenter state saving.
open class `GoalsLandingPresenter$$Icepick`<T:GoalsLandingPresenter> : Injector.Object<T>() {

  override fun restore( target:T, state:Bundle?) {
    // A null state means nothing was saved, so page keeps its current value.
    if (state == null) {
      return
    }
    target.page = H.getInt(state, "page")
    super.restore(target, state)
  }

  override fun save( target:T, state:Bundle) {
    super.save(target, state)
    H.putInt(state, "page", target.page)
  }

  companion object {
    private val BUNDLERS = HashMap<String, Bundler<*>>()
    private val H = Injector.Helper("com.lornevan.fmhmobile.library.views.wellness.goals.GoalsLandingPresenter\$\$Icepick.", BUNDLERS)
  }
}
