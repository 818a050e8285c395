/*
 * Submits the user's answer to the video visit terms of service and returns the server's Boolean
 * result.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.views.videovisit.data.models.TOSResponse;

import org.greenrobot.eventbus.EventBus;

public class SubmitTelehealthTosRequest extends ParameterizedGetWebRequest<GenericParameterObject<TOSResponse>, Boolean> {

    @Override
    protected Boolean doGet() {
        TOSResponse param = getParameter().getParameterObject();
        return getFMHRestService().acceptVideoVisitTermsOfService(param);
    }

    /**
     * Wraps the terms data and the bus to post to in a generic parameter. This factory takes the
     * data before the bus, unlike the other factories here that take the bus first.
     */
    public static SubmitTelehealthTosRequest create(TOSResponse tosData, EventBus bus) {
        SubmitTelehealthTosRequest request = new SubmitTelehealthTosRequest();
        request.setParameter(new GenericParameterObject<>(bus, tosData));
        return request;
    }
}
