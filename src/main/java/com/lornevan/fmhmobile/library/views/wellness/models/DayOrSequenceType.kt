/*
 * Source-only string constants naming the two DayOrSequence types.
 */
package com.lornevan.fmhmobile.library.views.wellness.models

@Retention(AnnotationRetention.SOURCE)
annotation class DayOrSequenceType {

    companion object {

        const val Sequence = "Sequence"
        const val Day = "Day"
    }
}
