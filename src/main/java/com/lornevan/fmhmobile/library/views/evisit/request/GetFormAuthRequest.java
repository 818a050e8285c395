/*
 * Requests a form token from the REST service for one form id, which the constructor stores
 * together with the event bus.
 */
package com.lornevan.fmhmobile.library.views.evisit.request;

import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.StringParameterObject;

import org.greenrobot.eventbus.EventBus;

public class GetFormAuthRequest extends ParameterizedGetWebRequest<StringParameterObject, String> {
    @Override
    protected String doGet() {
        final String formId = getParameter().getParameterObject();
        return getFMHRestService().getFormIOToken(formId);
    }

    /**
     * The form id is set as the parameter here, so doGet can read it without any further setup.
     */
    public GetFormAuthRequest(String formId, EventBus bus) {
        setParameter(new StringParameterObject(bus, formId));
    }

    @Override
    protected void clearCache() {

    }
}
