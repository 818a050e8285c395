package com.lornevan.fmhmobile.library.views.appointments.requests

import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest
import com.lornevan.fmhmobile.library.views.appointments.models.AppointmentSummary
import org.greenrobot.eventbus.EventBus

/**
 * Names the appointment whose definition is wanted: its id and owning organization, taken from
 * the summary when one is given.
 */
class AppointmentDefinitionParameter private constructor(
    listener: EventBus,
    appointment: AppointmentSummary?,
    val appointmentId: Id?,
    val orgId: Id?
) : ParameterizedRequest.ParameterObject<AppointmentSummary>(listener, appointment) {

    constructor(listener: EventBus, appointment: AppointmentSummary) :
            this(listener, appointment, appointment.mAppointmentId, appointment.organization)

    constructor(listener: EventBus, apptId: Id, orgId: Id) : this(listener, null, apptId, orgId)

    /**
     * The summary the parameter was made from; null when it was made from ids alone.
     */
    val appointment: AppointmentSummary?
        get() = parameterObject
}
