/*
 * Holds a coach's name, ids, optional organization and provider, and whether scheduling is allowed
 * plus the next appointment. Outside code can read the last two but cannot assign them.
 */
package com.lornevan.fmhmobile.library.views.wellness.models

import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider

class WellnessCoach {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mPersonName: PersonName
    val mOrganizationId = Id("00000000-0000-0000-0000-000000000000")

    val mProviderId = Id("00000000-0000-0000-0000-000000000000")

    var organization: Organization? = null

    var provider: Provider? = null

    var mAllowScheduleAppointment = false
        private set

    var mNextAppointment: WellnessAppointment? = null
        private set
}
