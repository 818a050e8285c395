/*
 * Saves and restores the page field of MeasurementDetailsPresenter in a Bundle under the key
 * "page", with the helper's prefix added. restore does nothing when the bundle is null, so page
 * keeps its current value.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements

import android.os.Bundle
import icepick.Bundler
import icepick.Injector
import java.util.HashMap

class `MeasurementDetailsPresenter$$Icepick`<T : MeasurementDetailsPresenter> : Injector.Object<T>() {

    companion object {
        private val BUNDLERS: Map<String, Bundler<*>> = HashMap()
        private val H = Injector.Helper("com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementDetailsPresenter\$\$Icepick.", BUNDLERS)
    }

    override fun restore(target: T, state: Bundle?) {
        if (state == null) {
            return
        }
        // The field is read before the superclass restore runs. In save, the order is reversed:
        // super runs first, then page is written.
        target.page = H.getInt(state, "page")
        super.restore(target, state)
    }

    override fun save(target: T, state: Bundle?) {
        super.save(target, state)
        H.putInt(state, "page", target.page)
    }
}
