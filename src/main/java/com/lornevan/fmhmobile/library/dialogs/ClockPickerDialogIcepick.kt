/*
 * Saves ClockPickerDialog's startTime into a Bundle and reads it back for Icepick, with the
 * parent's state handled around it.
 */
package com.lornevan.fmhmobile.library.dialogs

import android.os.Bundle
import icepick.Bundler
import icepick.Injector
import java.util.Date
import java.util.HashMap

// Class name must stay as-is: Icepick looks this injector up by name
class `ClockPickerDialog$$Icepick`<T : ClockPickerDialog> : Injector.Object<T>() {

    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val H = Injector.Helper("com.lornevan.fmhmobile.library.dialogs.ClockPickerDialog\$\$Icepick.", BUNDLERS)
    }

    override fun restore(target: T, state: Bundle?) {
        // With no bundle startTime keeps its current value; a stored null stays null.
        if (state == null) return
        target.startTime = H.getSerializable(state, "startTime") as Date?
        super.restore(target, state)
    }

    override fun save(target: T, state: Bundle) {
        super.save(target, state)
        H.putSerializable(state, "startTime", target.startTime)
    }
}
