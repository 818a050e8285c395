/*
 * Walks dates from a start through an inclusive end, advancing by a fixed number of days each
 * step.
 */
package com.lornevan.fmhmobile.library.views.util.date

import java.util.Date

class DateIterator(startDate: Date, val endDateInclusive: Date, val stepDays: Long) : Iterator<Date> {
    private var currentDate = startDate

    override fun next(): Date {
        val date = currentDate
        // Each step adds 86,400,000 ms per day, so a stepDays of 2 advances 48 hours.
        currentDate = Date(currentDate.time + 86400000 * stepDays)
        return date
    }

    override fun hasNext(): Boolean {
        return currentDate.compareTo(endDateInclusive) <= 0
    }
}
