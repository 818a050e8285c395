/*
 * Copies the presenter's page value into an Android Bundle on save and back out on restore,
 * through Icepick's Injector.Helper under the "page" key.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals

import android.os.Bundle
import icepick.Bundler
import icepick.Injector
import java.util.HashMap

// Icepick finds this injector by its class name
class `GoalsDetailsPresenter$$Icepick`<T : GoalsDetailsPresenter> : Injector.Object<T>() {
    override fun restore(presenter: T, bundle: Bundle?) {
        // A null bundle means nothing was saved, so page keeps its current value.
        if (bundle == null) return
        presenter.page = H.getInt(bundle, "page")
        super.restore(presenter, bundle)
    }

    override fun save(presenter: T, bundle: Bundle) {
        super.save(presenter, bundle)
        H.putInt(bundle, "page", presenter.page)
    }

    companion object {
        /**
         * No custom bundlers are added here, so this map stays empty.
         */
        private val BUNDLERS: MutableMap<String, Bundler<*>> = HashMap<String, Bundler<*>>()
        private val H = Injector.Helper("com.lornevan.fmhmobile.library.views.wellness.goals.GoalsDetailsPresenter\$\$Icepick.", BUNDLERS)
    }
}
