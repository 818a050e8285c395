/*
 * Web request that records acceptance of the identification disclaimer for an organization, with a
 * proxy flag and an optional patient id. The presenter removes its sticky result before submitting
 * and again when the result arrives, so each submit is seen once.
 */
package com.lornevan.fmhmobile.library.views.connections.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.views.connections.requests.parameter.SubmitDisclaimerParameter;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

public class SubmitThirdPartyDisclaimerRequest extends ParameterizedGetWebRequest<SubmitDisclaimerParameter, Response> {
    /**
     * The private constructor makes create the only way to build this request.
     */
    private SubmitThirdPartyDisclaimerRequest(){}

    @Override
    protected Response doGet() {
        SubmitDisclaimerParameter parameter = getParameter();

        // Passes the organization id, the proxy flag and the patient id, which the presenter
        // leaves null, straight to the service.
        return getFMHRestService().submitIdentificationDisclaimer(parameter.getOrganizationId(), parameter.isForProxy(), parameter.getPatientId());
    }

    public static SubmitThirdPartyDisclaimerRequest create(EventBus eventBus, Id organizationId, boolean forProxy, Id patientId) {
        SubmitDisclaimerParameter parameter = new SubmitDisclaimerParameter(eventBus, organizationId, forProxy, patientId);
        SubmitThirdPartyDisclaimerRequest retval = new SubmitThirdPartyDisclaimerRequest();
        retval.setParameter(parameter);
        return retval;
    }
}
