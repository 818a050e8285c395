/*
 * Carries the inputs for a request that sends a patient's health record to an organization. The
 * event bus and organization id go to the superclass. The patient id, the proxy flag, the
 * verification flag and the optional verification results are kept here, and the request reads
 * them through the getters.
 */
package com.lornevan.fmhmobile.library.views.connections.requests.parameter;

import androidx.annotation.Nullable;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.parameter.OrganizationalRequestParameter;

import org.greenrobot.eventbus.EventBus;

public class SendHealthRecordRequestParameter extends OrganizationalRequestParameter {

    private Id patientId;
    private boolean forProxy;
    private final boolean fromVerification;
    private final String verificationResults;

    /**
     * verificationResults may be null, and it is stored separately from fromVerification, so
     * nothing here ties the two together.
     */
    public SendHealthRecordRequestParameter(EventBus eventBus, Id organizationId, @Nullable String verificationResults, boolean fromVerification, Id organizationalPatientId, boolean forProxy) {
        super(eventBus, organizationId);
        this.patientId = organizationalPatientId;
        this.forProxy = forProxy;

        this.fromVerification = fromVerification;
        this.verificationResults = verificationResults;
    }

    public Id getPatientId() {
        return patientId;
    }

    @Nullable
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
