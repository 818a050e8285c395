/*
 * Orders providers by preferred name alone. The last-name and first-name comparators build on this
 * first step, and null names sort first.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2

import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.SchedulableProviderDto

class ProviderPreferredNameComparator : Comparator<SchedulableProviderDto> {
    override fun compare(o1: SchedulableProviderDto, o2: SchedulableProviderDto): Int {
       return compareValues(o1.mPersonName?.preferredName, o2.mPersonName?.preferredName)
    }
}
