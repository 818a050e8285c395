/*
 * Saves and restores the compose activity's four @State fields (emailType, messageHistoryStr,
 * disclaimerDisplayed, selectedId) in a Bundle through Icepick's helper H, whose keys carry the
 * class-name prefix given here. It extends the base activity's helper, so the super calls handle
 * inherited state.
 */
package com.lornevan.fmhmobile.library.views.email

import android.os.Bundle
import com.lornevan.fmhmobile.library.activities.base.`BaseActivity$$Icepick`
import icepick.Bundler
import icepick.Injector
import java.util.HashMap

open class `EmailComposeActivity$$Icepick`<T : EmailComposeActivity> : `BaseActivity$$Icepick`<T>() {
    companion object {
        private val BUNDLERS: MutableMap<String, Bundler<*>> = HashMap()
        private val H: Injector.Helper = Injector.Helper(
            "com.lornevan.fmhmobile.library.views.email.EmailComposeActivity\$\$Icepick.",
            BUNDLERS
        )
    }

    override fun restore(target: T, state: Bundle?) {
        // A null bundle leaves every field at its current value and skips the base restore as
        // well.
        if (state == null) {
            return
        }
        target.emailType = H.getInt(state, "emailType")
        target.messageHistoryStr = H.getString(state, "messageHistoryStr")
        target.disclaimerDisplayed = H.getBoolean(state, "disclaimerDisplayed")
        target.selectedId = H.getInt(state, "selectedId")
        super.restore(target, state)
    }

    override fun save(target: T, state: Bundle) {
        super.save(target, state)
        H.putInt(state, "emailType", target.emailType)
        H.putString(state, "messageHistoryStr", target.messageHistoryStr)
        H.putBoolean(state, "disclaimerDisplayed", target.disclaimerDisplayed)
        H.putInt(state, "selectedId", target.selectedId)
    }
}
