package com.lornevan.fmhmobile.library.services.requests;

/**
 * A web request that reads from the server. The subclass performs the call in doGet(); the base
 * runs it as the request's verb, caches what it returns and posts the request to its bus once
 * done.
 */
public abstract class GetWebRequest<ResponseType> extends BaseWebRequest<ResponseType> {

    /**
     * Performs the call and returns the response that is cached and handed on to the bus.
     */
    protected abstract ResponseType doGet();

    /**
     * Public so that a caller may run the call on its own thread, outside the request processor.
     */
    @Override
    public ResponseType doVerb() {
        return doGet();
    }
}
