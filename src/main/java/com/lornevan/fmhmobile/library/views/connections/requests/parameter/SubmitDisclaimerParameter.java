/*
 * Holds the inputs for submitting a disclaimer to an organization: the event bus and organization
 * id pass to the superclass, while the patient id and proxy flag stay immutable here for the
 * request to read.
 */
package com.lornevan.fmhmobile.library.views.connections.requests.parameter;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.parameter.OrganizationalRequestParameter;

import org.greenrobot.eventbus.EventBus;

public class SubmitDisclaimerParameter extends OrganizationalRequestParameter {

    public SubmitDisclaimerParameter(EventBus eventBus, Id organizationId, boolean forProxy, Id patientId) {
        super(eventBus, organizationId);
        this.forProxy = forProxy;
        this.patientId = patientId;
    }

    private final boolean forProxy;
    private final Id patientId;

    public Id getPatientId() {
        return patientId;
    }

    public boolean isForProxy() {
        return forProxy;
    }
}
