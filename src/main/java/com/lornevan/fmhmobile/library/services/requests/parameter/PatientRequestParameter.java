/*
 * Wraps a list of patients and passes the event bus to the superclass; the field is named patient,
 * but the getter is getPatients and returns the caller's list without copying it.
 */
package com.lornevan.fmhmobile.library.services.requests.parameter;

import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PatientRequestParameter extends ParameterizedRequest.ParameterObject<String> {
    private final List<Patient> patient;

    public PatientRequestParameter(EventBus bus, List<Patient> patient) {
        super(bus);
        this.patient = patient;
    }

    public List<Patient> getPatients() {
        return patient;
    }
}
