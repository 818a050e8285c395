/*
 * Holds two String arrays, one of organization ids and one of insurance changes, plus a patient,
 * with the event bus passed to the superclass.
 */
package com.lornevan.fmhmobile.library.services.requests.parameter;

import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;

import org.greenrobot.eventbus.EventBus;

public class UpdateOrgInsuranceParameter extends ParameterizedRequest.ParameterObject<String> {
    private final String[] organizationIds;
    /**
     * Both arrays are stored and returned as the caller's own arrays, so element writes are shared
     * by everyone holding them; nothing checks that the two arrays have the same length.
     */
    private final String[] insuranceChanges;
    private final Patient patientClone;

    public UpdateOrgInsuranceParameter(EventBus bus, String[] organizationIds, String[] insuranceChanges, Patient patientClone) {
        super(bus);

        this.organizationIds = organizationIds;
        this.insuranceChanges = insuranceChanges;
        this.patientClone = patientClone;
    }

    public String[] getInsuranceChanges() {
        return insuranceChanges;
    }

    public String[] getOrganizationIds() {
        return organizationIds;
    }

    public Patient getPatientClone() {
        return patientClone;
    }
}
