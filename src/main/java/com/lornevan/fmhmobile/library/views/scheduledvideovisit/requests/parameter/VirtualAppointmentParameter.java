package com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.parameter;

import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment;

import org.greenrobot.eventbus.EventBus;

/**
 * Carries the appointment to send; the ids are read from it when the parameter is made.
 */
public class VirtualAppointmentParameter extends BaseScheduledVisitParameter {
    private final VirtualAppointment appointment;

    public VirtualAppointmentParameter(EventBus bus, VirtualAppointment appointment) {
        super(bus, appointment.getStringOrgId(), appointment.getStringApptId());
        this.appointment = appointment;
    }

    public VirtualAppointment getAppointment() {
        return appointment;
    }
}
