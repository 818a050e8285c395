/*
 * Asks the server for a one-time token for a redirect URL, either plain or tied to a billing
 * group. The token is kept in ssoToken and returned as this request's non-sticky result.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.billing.BillingGroup;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.parameter.BillingTokenRequestParameter;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

public class OneTimeTokenRequest extends ParameterizedGetWebRequest<GenericParameterObject<String>,String> {
    public static final String SSO = "Single Sign On";
    public static final String BILLING = "Billing";
    String ssoToken;

    @Override
    public String doGet() {
        // The second argument is a new Math.random() value in [0,1) on every call, so it differs
        // between requests.
        ssoToken = getFMHRestService().getOneTimeToken(getParameter().getParameterObject(), Double.toString(Math.random()));
        return ssoToken;
    }

    @Override
    public String getResponse() {
        return ssoToken;
    }

    public static OneTimeTokenRequest create(String redirectUrl){
        OneTimeTokenRequest req = new OneTimeTokenRequest();
        req.setParameter(new GenericParameterObject<>(SessionState.getEventBus(), redirectUrl));
        return req;
    }

    /**
     * BillingTokenRequestParameter goes into the same parameter slot, and doGet reads it through
     * getParameterObject just as it does the plain form.
     */
    public static OneTimeTokenRequest createForBilling(String redirectUrl, BillingGroup billingGroup) {
        OneTimeTokenRequest req = new OneTimeTokenRequest();
        req.setParameter(new BillingTokenRequestParameter(SessionState.getEventBus(), redirectUrl, billingGroup));
        return req;
    }

    @Override
    public boolean isSticky() {
        return false;
    }
}
