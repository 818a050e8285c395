/*
 * Saves CalendarPickerDialog's startDate, minDate, maxDate and useUtc into a Bundle and reads them
 * back for Icepick. The save method stores the parent's state first, and the restore method reads
 * the fields first and then the parent's.
 */
package com.lornevan.fmhmobile.library.dialogs

import android.os.Bundle
import icepick.Bundler
import icepick.Injector
import java.util.Date
import java.util.HashMap

// Class name must stay as-is: Icepick looks this injector up by name
class `CalendarPickerDialog$$Icepick`<T : CalendarPickerDialog> : Injector.Object<T>() {

    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        /**
         * The class-name string is the helper's base key for these entries. BUNDLERS stays empty,
         * so no custom bundler is used.
         */
        private val H = Injector.Helper("com.lornevan.fmhmobile.library.dialogs.CalendarPickerDialog\$\$Icepick.", BUNDLERS)
    }

    override fun restore(target: T, state: Bundle?) {
        // With no bundle the fields keep their current values.
        if (state == null) return
        target.startDate = H.getSerializable(state, "startDate") as Date?
        target.minDate = H.getSerializable(state, "minDate") as Date?
        target.maxDate = H.getSerializable(state, "maxDate") as Date?
        target.useUtc = H.getBoolean(state, "useUtc")
        super.restore(target, state)
    }

    override fun save(target: T, state: Bundle) {
        super.save(target, state)
        H.putSerializable(state, "startDate", target.startDate)
        H.putSerializable(state, "minDate", target.minDate)
        H.putSerializable(state, "maxDate", target.maxDate)
        H.putBoolean(state, "useUtc", target.useUtc)
    }
}
