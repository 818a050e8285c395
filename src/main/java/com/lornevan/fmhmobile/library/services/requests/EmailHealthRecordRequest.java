/*
 * Sends a HealthRecordEmail to the server's clinical-items email endpoint and returns the raw
 * response. create wraps the email with the session event bus as the parameter, and doGet passes
 * that same object through unchanged.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;

import retrofit.client.Response;

public class EmailHealthRecordRequest
    extends ParameterizedGetWebRequest<GenericParameterObject<FMHRestService.HealthRecordEmail>, Response> {

    @Override
    public Response doGet() {
        return getFMHRestService().emailClinicalItems(getParameter().getParameterObject());
    }

    public static EmailHealthRecordRequest create(FMHRestService.HealthRecordEmail email) {
        GenericParameterObject<FMHRestService.HealthRecordEmail> parameterObject = new GenericParameterObject<FMHRestService.HealthRecordEmail>(SessionState.getEventBus(), email);
        EmailHealthRecordRequest req = new EmailHealthRecordRequest();
        req.setParameter(parameterObject);
        return req;
    }
}
