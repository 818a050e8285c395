/*
 * Copies the four @State fields of BaseEditMeasurementPresenter to and from a Bundle under the
 * keys selectedDate, isEdit, readOnly and earliestDate. The parent injector runs before saving and
 * after restoring.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.editing

import android.os.Bundle

import icepick.Bundler
import icepick.Injector

import java.util.Calendar
import java.util.Date
import java.util.HashMap

open class `BaseEditMeasurementPresenter$$Icepick`<T : BaseEditMeasurementPresenter<*, *>?> : Injector.Object<T>() {

    override fun restore(target: T, state: Bundle?) {
        // A null bundle leaves every field unchanged; otherwise both serializable entries are cast
        // to non-null types, so save must have written them.
        if (state == null) {
            return
        }
        target!!.selectedDate = H.getSerializable(state, "selectedDate") as Calendar
        target.isEdit = H.getBoolean(state, "isEdit")
        target.readOnly = H.getBoolean(state, "readOnly")
        target.earliestDate = H.getSerializable(state, "earliestDate") as Date
        super.restore(target, state)
    }

    override fun save(target: T, state: Bundle) {
        super.save(target, state)
        H.putSerializable(state, "selectedDate", target!!.selectedDate)
        H.putBoolean(state, "isEdit", target.isEdit)
        H.putBoolean(state, "readOnly", target.readOnly)
        H.putSerializable(state, "earliestDate", target.earliestDate)
    }

    companion object {
        private val BUNDLERS: MutableMap<String, Bundler<*>> =
            HashMap()
        private val H = Injector.Helper(
            "com.lornevan.fmhmobile.library.views.wellness.measurements.editing." +
                "BaseEditMeasurementPresenter\$\$Icepick.", BUNDLERS
        )
    }
}
