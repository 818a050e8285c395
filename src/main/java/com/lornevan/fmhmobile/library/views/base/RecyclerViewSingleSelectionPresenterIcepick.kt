/*
 * Saves and restores the selection presenter's four Icepick state fields in a Bundle, chaining to
 * the scroll-up presenter's injector. restore reads this class's fields and then calls super. save
 * calls super first and then writes the fields. Every read and write goes through helper H, which
 * is built from a class-name prefix string and the empty BUNDLERS map.
 */
package com.lornevan.fmhmobile.library.views.base

import android.os.Bundle
import icepick.Bundler
import icepick.Injector
import java.util.HashMap

open class `RecyclerViewSingleSelectionPresenter$$Icepick`<T : RecyclerViewSingleSelectionPresenter<*>> :
    `ScrollUpRecyclerPresenter$$Icepick`<T?>() {
    override fun restore(presenter: T?, state: Bundle?) {
        // A null bundle leaves the presenter untouched. With a non-null bundle, a null presenter
        // makes the !! throw.
        if (state == null) {
            return
        }
        presenter!!.selectedIdx = H.getInt(state, "selectedIdx")
        presenter.rv_item_res = H.getInt(state, "rv_item_res")
        presenter.saveSelection = H.getBoolean(state, "saveSelection")
        presenter.visibleIdx = H.getInt(state, "visibleIdx")
        super.restore(presenter, state)
    }

    override fun save(presenter: T?, state: Bundle) {
        super.save(presenter, state)
        H.putInt(state, "selectedIdx", presenter!!.selectedIdx)
        H.putInt(state, "rv_item_res", presenter.rv_item_res)
        H.putBoolean(state, "saveSelection", presenter.saveSelection)
        H.putInt(state, "visibleIdx", presenter.visibleIdx)
    }

    companion object {
        private val BUNDLERS: MutableMap<String?, Bundler<*>> = HashMap()
        private val H: Injector.Helper = Injector.Helper(
            "com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionPresenter"
                    + "\$\$Icepick.", BUNDLERS
        )
    }
}
