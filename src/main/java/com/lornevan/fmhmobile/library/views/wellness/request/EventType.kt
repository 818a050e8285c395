/*
 * Event names compared against GoalNotificationResponse.mEvent strings. The annotation is kept
 * only in source, so the constants are used as plain strings.
 */
package com.lornevan.fmhmobile.library.views.wellness.request

@Retention(AnnotationRetention.SOURCE)
annotation class EventType {
    companion object {
        const val NewResults = "NewResults";
        const val StatusChange = "StatusChange";
        const val NewOrder = "NewOrder";
        const val UnlistedOrder = "UnlistedOrder";
        const val AnalysisPending = "AnalysisPending";
        const val Error = "Error";
        const val Unknown = "Unknown";
    }
}
