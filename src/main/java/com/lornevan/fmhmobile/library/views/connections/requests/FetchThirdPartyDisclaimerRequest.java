/*
 * Web request that fetches an organization's identification disclaimer as a two-element string
 * array and wraps it as a ThirdPartyDisclaimer. The presenter subscribes to it as a sticky event
 * and shows its cached result.
 */
package com.lornevan.fmhmobile.library.views.connections.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;

import org.greenrobot.eventbus.EventBus;

public class FetchThirdPartyDisclaimerRequest extends ParameterizedGetWebRequest<GenericParameterObject<Id>, FMHRestService.ThirdPartyDisclaimer> {
    @Override
    protected FMHRestService.ThirdPartyDisclaimer doGet() {
        // The parameter object is the organization id, which the presenter takes from the
        // "arg_orgId" intent extra.
        String[] result = getFMHRestService().getIdentificationDisclaimer(getParameter().getParameterObject());
        // The elements are passed in reverse order, index 1 first and then index 0. An array
        // shorter than two throws ArrayIndexOutOfBoundsException.
        return new FMHRestService.ThirdPartyDisclaimer(result[1], result[0]);
    }

    @Override
    protected void clearCache() {

    }

    /**
     * Bundles the bus and the organization id into the request's parameter.
     */
    public static FetchThirdPartyDisclaimerRequest create(Id organizationId, EventBus eventBus) {
        FetchThirdPartyDisclaimerRequest retval = new FetchThirdPartyDisclaimerRequest();

        GenericParameterObject<Id> parameter = new GenericParameterObject<>(eventBus, organizationId);

        retval.setParameter(parameter);

        return retval;
    }
}
