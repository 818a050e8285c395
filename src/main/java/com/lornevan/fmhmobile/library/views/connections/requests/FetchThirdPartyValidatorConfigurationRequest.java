/*
 * Web request that returns the validator configuration string for an id. The presenter treats any
 * successful response other than "None" as needing the disclaimer step, and anything else as a
 * connection without verification.
 */
package com.lornevan.fmhmobile.library.views.connections.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

import org.greenrobot.eventbus.EventBus;

public class FetchThirdPartyValidatorConfigurationRequest extends ParameterizedGetWebRequest<GenericParameterObject<Id>, String> {
    @Override
    protected String doGet() {
        // Returns the service's string unchanged, leaving the "None" check to the subscriber.
        return getFMHRestService().getThirdPartyValidatorConfiguration(getParameter().getParameterObject());
    }

    /**
     * The presenter passes the validator configuration id here, whatever the parameter's name.
     */
    public static FetchThirdPartyValidatorConfigurationRequest create(Id organizationId, EventBus eventBus) {
        FetchThirdPartyValidatorConfigurationRequest retval = new FetchThirdPartyValidatorConfigurationRequest();
        GenericParameterObject<Id> parameter = new GenericParameterObject<Id>(eventBus,organizationId);
        retval.setParameter(parameter);
        return retval;
    }

    @Override
    public boolean isSticky() {
        return false;
    }

    /**
     * The presenter reads the response after the request is done, so the done check must not drop it.
     */
    @Override
    protected void clearCache() {

    }
}
