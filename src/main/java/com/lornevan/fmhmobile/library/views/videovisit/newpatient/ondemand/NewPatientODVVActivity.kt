package com.lornevan.fmhmobile.library.views.videovisit.newpatient.ondemand

import com.lornevan.fmhmobile.library.activities.base.SessionLessDynamicViewActivity

/**
 * Hosts the on-demand video visit of a new patient, who has no session; the visit's presenter
 * comes in the intent.
 */
class NewPatientODVVActivity : SessionLessDynamicViewActivity() {

    // The visit runs on the telemed connection of its link, so a lost connection is left to the
    // video session's own reconnecting.
    override fun onInternetUnavailable() = Unit
}
