/*
 * Holds a token, an orgId and an ssoId as three Strings, with the event bus going to the
 * superclass; none of the three is checked for null or empty.
 */
package com.lornevan.fmhmobile.library.services.requests.parameter;

import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;

import org.greenrobot.eventbus.EventBus;

public class ExternalVendorRequestParameter extends ParameterizedRequest.ParameterObject<String> {
    private final String token;
    private final String orgId;
    private final String ssoId;

    /**
     * Arguments come in the order token, orgId, ssoId; all three are Strings, so the compiler
     * cannot catch a swapped pair.
     */
    public ExternalVendorRequestParameter(EventBus bus, String token, String orgId, String ssoId) {
        super(bus);
        this.token = token;
        this.orgId = orgId;
        this.ssoId = ssoId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getSsoId() {
        return ssoId;
    }

    public String getToken() {
        return token;
    }
}
