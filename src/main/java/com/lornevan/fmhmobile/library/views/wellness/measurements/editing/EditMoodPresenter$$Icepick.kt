/*
 * Saves and restores EditMoodPresenter's moodSelection in an Android Bundle through Icepick,
 * chaining to the parent class so the base presenter's fields travel in the same bundle.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.editing

import android.os.Bundle

import icepick.Bundler
import icepick.Injector

import java.util.HashMap

open class `EditMoodPresenter$$Icepick`<T : EditMoodPresenter> : `BaseEditMeasurementPresenter$$Icepick`<T>() {
    companion object {
        private val BUNDLERS: MutableMap<String, Bundler<*>> = HashMap()
        private val H = Injector.Helper("com.lornevan.fmhmobile.library.views.wellness.measurements.editing.EditMoodPresenter\$\$Icepick.",
                BUNDLERS)
    }

    override fun restore(target: T, state: Bundle?) {
        if (state == null) {
            return
        }
        // The !! throws if the key is absent, but save always writes a non-null String here, so a
        // bundle produced by save holds it.
        target.moodSelection = H.getString(state, "moodSelection")!!
        super.restore(target, state)
    }

    override fun save(target: T, state: Bundle) {
        super.save(target, state)
        H.putString(state, "moodSelection", target.moodSelection)
    }
}
