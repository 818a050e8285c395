/*
 * Wraps a nullable list of coaches that outside code can only read.
 */
package com.lornevan.fmhmobile.library.views.wellness.models

class WellnessCoachList {
    var mCoaches: List<WellnessCoach>? = null
        private set
}
