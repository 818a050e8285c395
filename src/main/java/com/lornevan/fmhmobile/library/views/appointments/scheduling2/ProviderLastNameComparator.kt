/*
 * Orders providers by the wrapped preferred-name comparator first, and uses last name only to
 * break its ties.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2

import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.SchedulableProviderDto

class ProviderLastNameComparator(private val previousComparator: ProviderPreferredNameComparator) :
    Comparator<SchedulableProviderDto> {
    override fun compare(o1: SchedulableProviderDto, o2: SchedulableProviderDto): Int {
        var compare = previousComparator.compare(o1, o2)
        if (compare == 0) {
            // A missing name or last name compares as null, which sorts before any present value.
            compare = compareValues(o1.mPersonName?.lastName, o2.mPersonName?.lastName)
        }
        return compare
    }
}
