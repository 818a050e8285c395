/*
 * Holds a list of organization ids, one patient id and a forProxy flag, with the bus passed to the
 * superclass; unlike HIPAAAgreementForOrgParameter, which holds a single organization id, it does
 * not extend OrganizationalRequestParameter.
 */
package com.lornevan.fmhmobile.library.services.requests.parameter;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MultiHipaaAgreementParameter extends ParameterizedRequest.ParameterObject<String> {
    /**
     * Kept as the caller's list, not a copy; an empty list is accepted unchanged.
     */
    private final List<Id> organizationIds;
    private final Id patientId;
    private final boolean forProxy;

    public MultiHipaaAgreementParameter(EventBus bus, List<Id> organizationIds, Id patientId, boolean forProxy) {
        super(bus);
        this.organizationIds = organizationIds;
        this.patientId = patientId;
        this.forProxy = forProxy;
    }

    public List<Id> getOrganizationIds() {
        return organizationIds;
    }

    public Id getPatientId() {
        return patientId;
    }

    public boolean isForProxy() {
        return forProxy;
    }
}
