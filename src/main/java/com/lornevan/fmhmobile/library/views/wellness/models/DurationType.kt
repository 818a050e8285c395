/*
 * Source-only string constants for the kinds a Duration's mType can hold.
 */
package com.lornevan.fmhmobile.library.views.wellness.models

@Retention(AnnotationRetention.SOURCE)
annotation class DurationType {

    companion object {

        const val None = "None"
        const val Date = "Date"
        const val After = "After"
    }
}
