/*
 * Adds to HIPAAAgreementForOrgParameter an accept flag that, unlike the inherited values, can be
 * changed after construction.
 */
package com.lornevan.fmhmobile.library.services.requests.parameter;

import com.lornevan.fmhmobile.library.businessobjects.Id;

import org.greenrobot.eventbus.EventBus;

public class SendHIPAAResponseParameter extends HIPAAAgreementForOrgParameter {
    /**
     * Starts as true, so isAcceptHipaa returns true unless setAcceptHipaa(false) is called before
     * the object is read.
     */
    private boolean acceptHipaa = true;

    public SendHIPAAResponseParameter(EventBus bus, Id organizationId, Id patientId, boolean forProxy) {
        super(bus, organizationId, patientId, forProxy);
    }

    public boolean isAcceptHipaa() {
        return acceptHipaa;
    }

    public void setAcceptHipaa(boolean acceptHipaa) {
        this.acceptHipaa = acceptHipaa;
    }
}
