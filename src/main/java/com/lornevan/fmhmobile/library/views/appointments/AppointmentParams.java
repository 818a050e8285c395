/*
 * Holds the state gathered while an appointment is booked or rescheduled, kept as one mutable
 * object whose public fields are written and read directly. Whether it is a reschedule depends
 * only on whether an existing appointment summary has been set. The appointment id is derived from
 * that summary the first time it is asked for and then cached.
 */
package com.lornevan.fmhmobile.library.views.appointments;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.appointments.AcceptedProviderAppointments;
import com.lornevan.fmhmobile.library.businessobjects.appointments.AppointmentType;
import com.lornevan.fmhmobile.library.businessobjects.appointments.DirectSchedulingAppointmentResponse;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.views.appointments.event.ProviderLocationResponse;
import com.lornevan.fmhmobile.library.views.appointments.models.AppointmentSummary;
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.UpcomingAppointmentResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppointmentParams {

    public Object tosListener;
    private Organization organization;
    private Provider provider;
    public AppointmentSummary appointment;
    private Id appointmentId;
    public boolean providerDataUpdated = true;
    public String comment;
    public String reason;
    private AppointmentType appointmentType;
    public boolean firstPageProcessed = false;
    public AcceptedProviderAppointments providerAppts;
    public List<String> indirectAppts;
    public DirectSchedulingAppointmentResponse selectedDirectAppt;
    private boolean videoVisit;
    public UpcomingAppointmentResponse upcomingAppointmentResponse;
    /**
     * Starts as an empty list, so readers can iterate it without a null check unless it is
     * reassigned.
     */
    public List<String> preferredLocationIds = new ArrayList<>();

    Map<String, Map<String, List<ProviderLocationResponse>>> providerLocationsMap = new HashMap<>();

    public Organization getOrganization(){
        return organization;
    }

    /**
     * A reschedule is marked only by a non-null appointment; booking a new appointment leaves that
     * field null.
     */
    public boolean isReschedule(){
        return appointment != null;
    }

    /**
     * Reads appointment on the first call, so it must only be called when isReschedule() is true.
     * The Id is built from the summary id's string form and cached, so later changes to
     * appointment do not change the result.
     */
    public Id getAppointmentId(){
        if(appointmentId == null){
            appointmentId = new Id(appointment.getId().toString());
        }
        return appointmentId;
    }

    public Provider getProvider() {
        return provider;
    }

}
