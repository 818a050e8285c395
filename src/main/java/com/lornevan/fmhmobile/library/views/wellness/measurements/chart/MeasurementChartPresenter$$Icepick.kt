/*
 * Saves and restores the presenter's timePeriodSelection through a Bundle under a key built from
 * the class-prefixed helper and the field name. save writes the value after the superclass state,
 * and restore reads it before handing the rest to the superclass.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.chart

import android.os.Bundle
import icepick.Bundler
import icepick.Injector
import java.util.HashMap

class `MeasurementChartPresenter$$Icepick`<T : MeasurementChartPresenter> : Injector.Object<T>() {

    companion object {
        private val BUNDLERS: MutableMap<String, Bundler<*>>
        private val H: Injector.Helper

        init {
            BUNDLERS = HashMap()
            H = Injector.Helper("com.lornevan.fmhmobile.library.views.wellness.measurements.chart.MeasurementChartPresenter\$\$Icepick.", BUNDLERS)
        }
    }

    override fun restore(target: T, state: Bundle?) {
        // A null bundle means there is nothing to restore, so the field keeps its default.
        if (state == null) return
        target.timePeriodSelection = H.getInt(state, "timePeriodSelection")
        super.restore(target, state)
    }

    override fun save(target: T, state: Bundle) {
        super.save(target, state)
        H.putInt(state, "timePeriodSelection", target.timePeriodSelection)
    }
}
