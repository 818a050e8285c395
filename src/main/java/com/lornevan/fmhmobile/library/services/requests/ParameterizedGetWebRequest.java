/*
 * Base class for GET requests that carry a ParameterObject; setting the parameter also points the
 * response at that object's event bus.
 */
package com.lornevan.fmhmobile.library.services.requests;

public abstract class ParameterizedGetWebRequest<RequestType extends ParameterizedRequest.ParameterObject, ResponseType> extends GetWebRequest<ResponseType> implements ParameterizedRequest<RequestType> {

    RequestType parameter;

    public RequestType getParameter() {
        return parameter;
    }

    /**
     * The parameter must be non-null, since its listener is read here; returning this lets
     * factories chain the call.
     */
    protected ParameterizedGetWebRequest<RequestType, ResponseType> setParameter(RequestType parameter) {
        this.parameter = parameter;
        setBusForResponse(parameter.getListener());
        return this;
    }
}
