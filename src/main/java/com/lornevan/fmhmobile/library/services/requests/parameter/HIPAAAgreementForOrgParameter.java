/*
 * Adds a patient id and a forProxy flag to the organization-id parameter, both set only in the
 * constructor; SendHIPAAResponseParameter extends this class with an accept flag.
 */
package com.lornevan.fmhmobile.library.services.requests.parameter;

import com.lornevan.fmhmobile.library.businessobjects.Id;

import org.greenrobot.eventbus.EventBus;

public class HIPAAAgreementForOrgParameter extends OrganizationalRequestParameter {
    private Id patientId;
    private boolean forProxy;

    public HIPAAAgreementForOrgParameter(EventBus bus, Id organizationId, Id patientId, boolean forProxy) {
        super(bus, organizationId);
        this.patientId = patientId;
        this.forProxy = forProxy;
    }

    public Id getPatientId() {
        return patientId;
    }

    public boolean isForProxy() {
        return forProxy;
    }
}
