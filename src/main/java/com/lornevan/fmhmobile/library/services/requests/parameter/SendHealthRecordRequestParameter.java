/*
 * Holds the inputs for a health-record request: the patient id, whether it is made for a proxy,
 * whether it follows a verification step and that step's results. The event bus and organization
 * id go to the parent class.
 */
package com.lornevan.fmhmobile.library.services.requests.parameter;

import com.lornevan.fmhmobile.library.businessobjects.Id;

import org.greenrobot.eventbus.EventBus;

public class SendHealthRecordRequestParameter extends OrganizationalRequestParameter {
    private Id patientId;
    private boolean forProxy;
    private final boolean fromVerification;
    private final String verificationResults;

    /**
     * All four values are set only here and are read back through the getters below.
     */
    public SendHealthRecordRequestParameter(EventBus eventBus, Id orgId, Id patientId, boolean forProxy,
                                            boolean fromVerification,  String verificationResults) {
        super(eventBus, orgId);
        this.patientId = patientId;
        this.forProxy = forProxy;
        this.fromVerification = fromVerification;
        this.verificationResults = verificationResults;
    }

    public Id getPatientId() {
        return patientId;
    }

    public String getVerificationResults() {
        return verificationResults;
    }

    public boolean isForProxy() {
        return forProxy;
    }

    public boolean isFromVerification() {
        return fromVerification;
    }
}
