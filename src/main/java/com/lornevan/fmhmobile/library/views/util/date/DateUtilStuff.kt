/*
 * Date helpers: a same-calendar-day check and the `..` operator, which builds a progression with a
 * one-day step.
 */
package com.lornevan.fmhmobile.library.views.util.date

import java.util.Calendar
import java.util.Date

infix fun Date.isSameDay(other: Date?): Boolean {
    if (other == null) return false
    val cal1 = Calendar.getInstance()
    val cal2 = Calendar.getInstance()
    cal1.time = other
    cal2.time = this
    // Uses the default-zone calendar, so two different times on one local day still match.
    return (cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR) &&
            cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR))
}

operator fun Date.rangeTo(other: Date) = DateProgression(this, other)
