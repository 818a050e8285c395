/*
 * Supplies an activity that ignores loss of internet access, plus a presenter base that hides the
 * action bar when constructed and keeps the screen awake once its view is established.
 */
package com.lornevan.fmhmobile.library.views.videovisit.newpatient.scheduled

import android.content.Intent
import android.view.View

import com.lornevan.fmhmobile.library.activities.base.SessionLessDynamicViewActivity
import com.lornevan.fmhmobile.library.activities.base.SessionLessDynamicViewActivity.SessionLessPresenter

class NewPatientSVVActivity : SessionLessDynamicViewActivity() {

    override fun onInternetUnavailable() = Unit

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    abstract class SessionLessMibevoPresenter<T>(
        activity: SessionLessDynamicViewActivity
    ) : SessionLessPresenter<T, SessionLessDynamicViewActivity>(activity) {

        init{
            activity.supportActionBar?.hide()
        }

        /**
         * T must be an Android View here; any other type fails this cast with a
         * ClassCastException.
         */
        override fun viewEstablished(view: T) {
            (view as View).keepScreenOn = true
            super.viewEstablished(view)
        }

    }

}
