/*
 * Saves connCount of a ConnectionsFragmentList into a Bundle and reads it back, under a key the
 * helper builds from a fixed prefix plus the field name; restore does nothing when the Bundle is
 * null.
 */
package com.lornevan.fmhmobile.library.views.connections

import android.os.Bundle

import icepick.Bundler
import icepick.Injector

import java.util.HashMap

class `ConnectionsFragmentList$$Icepick`<T : ConnectionsFragmentList> : Injector.Object<T>() {
    override fun restore(target: T, state: Bundle?) {
        if (state == null) {
            return
        }
        target.connCount = H.getInt(state, "connCount")
        super.restore(target, state)
    }

    override fun save(target: T, state: Bundle) {
        super.save(target, state)
        H.putInt(state, "connCount", target.connCount)
    }

    companion object {
        private val BUNDLERS: MutableMap<String, Bundler<*>> = HashMap()
        private val H = Injector.Helper("com.lornevan.fmhmobile.library.views.connections.ConnectionsFragmentList\$\$Icepick.", BUNDLERS)
    }
}
