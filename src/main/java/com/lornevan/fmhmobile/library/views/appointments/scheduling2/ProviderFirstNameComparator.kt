/*
 * Orders providers by the wrapped last-name comparator first, and uses first name only to break
 * its ties.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2

import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.SchedulableProviderDto

class ProviderFirstNameComparator(private val previousComparator: ProviderLastNameComparator) :
    Comparator<SchedulableProviderDto> {
    override fun compare(o1: SchedulableProviderDto, o2: SchedulableProviderDto): Int {
        var compare = previousComparator.compare(o1, o2)
        if (compare == 0) {
            // compareValues puts a null first name before any non-null one, and two nulls compare
            // as equal.
            compare = compareValues(o1.mPersonName?.firstName, o2.mPersonName?.firstName)
        }
        return compare
    }
}
