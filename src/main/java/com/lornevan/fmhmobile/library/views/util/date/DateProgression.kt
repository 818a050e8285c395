/*
 * Makes a closed date range iterable through DateIterator, and step returns a new progression with
 * the same bounds.
 */
package com.lornevan.fmhmobile.library.views.util.date

import java.util.Date

class DateProgression(override val start: Date, override val endInclusive: Date, val stepDays: Long = 1) : Iterable<Date>, ClosedRange<Date> {
    override fun iterator(): Iterator<Date> {
        return DateIterator(start, endInclusive, stepDays)
    }
    infix fun step(days: Long) = DateProgression(start, endInclusive, days)
}
