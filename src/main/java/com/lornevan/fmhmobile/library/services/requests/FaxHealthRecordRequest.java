/*
 * Sends a HealthRecordFax to the server's clinical-items fax endpoint and returns the raw
 * response. create wraps the fax with the session event bus as the parameter, and doGet passes it
 * through unchanged.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;

import retrofit.client.Response;

public class FaxHealthRecordRequest
    extends ParameterizedGetWebRequest<GenericParameterObject<FMHRestService.HealthRecordFax>, Response> {

    @Override
    public Response doGet() {
        return getFMHRestService().faxClinicalItems(getParameter().getParameterObject());
    }

    public static FaxHealthRecordRequest create(FMHRestService.HealthRecordFax fax) {
        GenericParameterObject<FMHRestService.HealthRecordFax> parameterObject = new GenericParameterObject<FMHRestService.HealthRecordFax>(SessionState.getEventBus(), fax);
        FaxHealthRecordRequest req = new FaxHealthRecordRequest();
        req.setParameter(parameterObject);
        return req;
    }
}
