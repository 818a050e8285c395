/*
 * Saves and restores the presenter's nextPageToken in a Bundle under the key "nextPageToken",
 * chained to the parent class's state handling. save writes the parent's fields first, then the
 * token; restore reads the token first, then the parent's fields. A null state restores nothing,
 * and both methods require a non-null presenter, which they enforce with !!.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.list

import android.os.Bundle
import com.lornevan.fmhmobile.library.views.base.`RecyclerViewSingleSelectionPresenter$$Icepick`
import icepick.Bundler
import icepick.Injector

open class `MeasurementListPresenter$$Icepick`<T : MeasurementListPresenter<*>> : `RecyclerViewSingleSelectionPresenter$$Icepick`<T>() {
    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val H = Injector.Helper("com.lornevan.fmhmobile.library.views.wellness.measurements.list.MeasurementListPresenter\$\$Icepick.", BUNDLERS)
    }
    override fun save(presenter: T?, state: Bundle) {
        super.save(presenter, state)
        H.putString(state, "nextPageToken", presenter!!.nextPageToken)
    }

    override fun restore(presenter: T?, state: Bundle?) {
        if (state == null) return
        presenter!!.nextPageToken = H.getString(state, "nextPageToken")
        super.restore(presenter, state)
    }

}
