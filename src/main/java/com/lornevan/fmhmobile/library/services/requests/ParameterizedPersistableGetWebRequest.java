/*
 * Uses the same parameter handling as the plain parameterized GET, but on the persistable base, so
 * the response also passes through the database stage; setParameter here returns nothing.
 */
package com.lornevan.fmhmobile.library.services.requests;

public abstract class ParameterizedPersistableGetWebRequest<RequestType extends ParameterizedRequest.ParameterObject, ResponseType> extends PersistableGetWebRequest<ResponseType> implements ParameterizedRequest<RequestType> {

    RequestType parameter;

    @Override
    public RequestType getParameter() {
        return parameter;
    }

    protected void setParameter(RequestType parameter) {
        this.parameter = parameter;
        setBusForResponse(parameter.getListener());
    }

}
