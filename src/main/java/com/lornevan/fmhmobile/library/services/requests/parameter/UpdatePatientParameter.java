/*
 * Carries a patient and a mergeSSN flag and passes the event bus to the superclass; the boolean
 * getter is getMergeSSN, not isMergeSSN.
 */
package com.lornevan.fmhmobile.library.services.requests.parameter;

import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;

import org.greenrobot.eventbus.EventBus;

public class UpdatePatientParameter extends ParameterizedRequest.ParameterObject<String> {
    private final boolean mergeSSN;
    /**
     * Kept as the passed reference, not a copy, so later changes to that Patient object are seen
     * by anyone who reads getPatient.
     */
    private final Patient patient;

    public UpdatePatientParameter(EventBus bus, boolean mergeSSN, Patient patient) {
        super(bus);
        this.mergeSSN = mergeSSN;
        this.patient = patient;
    }

    public boolean getMergeSSN() {
        return mergeSSN;
    }

    public Patient getPatient() {
        return patient;
    }
}
