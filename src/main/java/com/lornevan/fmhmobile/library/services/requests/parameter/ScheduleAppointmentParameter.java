/*
 * Wraps the appointment params and the event bus given at construction into the parameter object
 * that a scheduling request stores and later reads back through getApptParams.
 */
package com.lornevan.fmhmobile.library.services.requests.parameter;

import com.lornevan.fmhmobile.library.businessobjects.appointments.DirectSchedulingAppointmentResponse;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;
import com.lornevan.fmhmobile.library.views.appointments.AppointmentParams;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The parameter that will be sent
 */
public class ScheduleAppointmentParameter extends ParameterizedRequest.ParameterObject<Map<Date, List<DirectSchedulingAppointmentResponse>>> {

    /**
     * Held as the same reference the caller passed, so later edits to those params are visible to
     * the request.
     */
    private final AppointmentParams apptParams;

    public ScheduleAppointmentParameter(EventBus eventBus, AppointmentParams params ) {
        super(eventBus);
        this.apptParams = params;
    }

    /**
     * @return The appointment params required for the request
     */
    public AppointmentParams getApptParams() {
        return apptParams;
    }
}
