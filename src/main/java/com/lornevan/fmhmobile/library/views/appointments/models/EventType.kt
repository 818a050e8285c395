/*
 * A marker for strings that hold Past, Upcoming or Other; it is not kept at runtime.
 */
package com.lornevan.fmhmobile.library.views.appointments.models

@Retention(AnnotationRetention.SOURCE)
annotation class EventType {
   companion object {
      const val Past = "Past"
      const val Upcoming = "Upcoming"
      const val Other = "Other"
   }
}
