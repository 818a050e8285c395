/*
 * Holds the three values that identify an active on-demand video visit for a request. The visit id
 * also goes to the base class as its parameter object, so both hold the same string.
 */
package com.lornevan.fmhmobile.library.views.appointments.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * Names one active on-demand video visit: its id, its organization and the patient it is for.
 */
public class OnDemandRequestParameter extends ParameterizedRequest.ParameterObject<String> {
    private final String visitId;
    private final Id organizationId;
    /**
     * DisplayableOnDemandVisitRequest uses this to pick whose data store, and so whose token,
     * loads the visit.
     */
    private final Id patientId;

    public OnDemandRequestParameter(EventBus bus, String visitId, Id organizationId, Id patientId) {
        super(bus, visitId);
        this.visitId = visitId;
        this.organizationId = organizationId;
        this.patientId = patientId;
    }

    public String getVisitId() {
        return visitId;
    }

    public Id getOrganizationId() {
        return organizationId;
    }

    public Id getPatientId() {
        return patientId;
    }
}
