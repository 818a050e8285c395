/*
 * Saves and restores the two boolean fields of HomeFragmentList in a Bundle through Icepick's
 * injector. The helper stores each value under the given class-name prefix plus the field name.
 * save writes the parent's state before these fields, and restore sets these fields before the
 * parent's state.
 */
package com.lornevan.fmhmobile.library.views.home

import android.os.Bundle
import icepick.Bundler
import icepick.Injector
import java.util.HashMap

class `HomeFragmentList$$Icepick`<T : HomeFragmentList> : Injector.Object<T>() {

    public override fun restore(target: T, state: Bundle?) {
        // A null state means nothing was saved, so the fields keep their current values.
        if (state == null) {
            return
        }
        H.getBoolean(state, "appStartTaskRan")?.let {
            (target as HomeFragmentList).appStartTaskRan = it
        }
        H.getBoolean(state, "progressACIVisible")?.let {
            (target as HomeFragmentList).progressACIVisible = it
        }
        super.restore(target, state)
    }

    public override fun save(target: T, state: Bundle) {
        super.save(target, state)
        H.putBoolean(state, "appStartTaskRan", (target as HomeFragmentList).appStartTaskRan)
        H.putBoolean(state, "progressACIVisible", (target as HomeFragmentList).progressACIVisible)
    }

    companion object {
        private val BUNDLERS: MutableMap<String, Bundler<*>> = HashMap()
        /**
         * BUNDLERS is never filled here, so only the helper's built-in boolean handling is used.
         */
        private val H = Injector.Helper("com.lornevan.fmhmobile.library.views.home.HomeFragmentList\$\$Icepick.", BUNDLERS)
    }
}
