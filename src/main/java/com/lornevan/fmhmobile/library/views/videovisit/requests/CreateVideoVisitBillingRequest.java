/*
 * Request that sends billing data built from a consult to the REST service and returns the billing
 * key string. Its two factories build identical requests, so the choice between them does not
 * change what is fetched.
 */
package com.lornevan.fmhmobile.library.views.videovisit.requests;

import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.services.servicecalls.support.SimpleBody;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest;

import org.greenrobot.eventbus.EventBus;

public class CreateVideoVisitBillingRequest extends ParameterizedGetWebRequest<GenericParameterObject<VideoVisitConsultRequest>, String> {

    @Override
    protected String doGet() {
        // SimpleBody.createVVBillingData turns the consult into the request body, and the reply
        // string becomes the request's result.
        return getFMHRestService().getVideoVisitBillingKey(SimpleBody.createVVBillingData(getParameter().getParameterObject()));
    }

    public static CreateVideoVisitBillingRequest createBillingKeyFetch(VideoVisitConsultRequest consultRequest, EventBus eventBus){
        CreateVideoVisitBillingRequest ret = new CreateVideoVisitBillingRequest();
        ret.setParameter(new GenericParameterObject<VideoVisitConsultRequest>(eventBus, consultRequest));
        return ret;
    }

    /**
     * Same parameter setup as createBillingKeyFetch; doGet does not distinguish requests built by
     * either factory.
     */
    public static CreateVideoVisitBillingRequest createGetBillingStatus(VideoVisitConsultRequest consultRequest, EventBus eventBus){
        CreateVideoVisitBillingRequest ret = new CreateVideoVisitBillingRequest();
        ret.setParameter(new GenericParameterObject<VideoVisitConsultRequest>(eventBus, consultRequest));
        return ret;
    }

    @Override
    protected void clearCache() {

    }
}
