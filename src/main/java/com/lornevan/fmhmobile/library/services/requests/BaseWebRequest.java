package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.services.PortalApi;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHGoalsRestService;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;

/**
 * Represents a base web service request that performs a call to the server and pushes the results off to the user
 * interface thread.
 * <p/>
 * This class handles caching of the return of the GET when a BUS subscriber wants the data in memory to avoid being
 * sticky.
 */
public abstract class BaseWebRequest<ResponseType> extends BaseRequest implements WebRequest<ResponseType> {

    private ResponseType cache = null;

    protected void clearCache() {
        cache = null;
    }

    protected abstract ResponseType doVerb();

    /**
     * State 2 is set before the call; an exception from doVerb leaves the request in state 2.
     */
    @Override
    public final ResponseType executeWebRequest() {

        // 2 = executing
        setState(Request.ACTIVE_WEB);

        cache = doVerb();
        
        setState(getStateAfterSuccessfulWeb());
        return cache;
    }

    @Override
    public ResponseType getCache() {
        return cache;
    }

    protected FMHRestService getFMHRestService() {
        return SessionState.getFMHRestService(getAuthToken());
    }

    protected FMHGoalsRestService getGoalsService() {
        return SessionState.getInstance().getPatientDataStore(getRequesterId()).getGoalsRestService();
    }

    protected PortalApi getPortalApi() {
        return SessionState.getPortalApi(getAuthToken());
    }

    @Override
    public ResponseType getResponse() {
        return cache;
    }

    @Override
    public byte getStateAfterSuccessfulWeb() {
        // 5 = complete and response posted
        return Request.DONE;
    }

    /**
     * Checking isDone drops the cached response, so read getResponse() before asking whether the
     * request is done.
     */
    @Override
    /**
     * We clear the cache if we are done with it so that the request can be reused down the line.
     */
    public boolean isDone() {
        final boolean done = super.isDone();

        if (done) {
            clearCache();
        }

        return done;
    }

    /**
     * Replaces the cached response with the given value.
     */
    public void overrideCache(final ResponseType cachedValue) {
        cache = cachedValue;
    }

    public void setResponse(final ResponseType response) {
        cache = response;
    }
}
