package com.lornevan.fmhmobile.library.services.requests;

/**
 * A request to the backend that either gets or modifies data.
 */
public interface WebRequest<ResponseType> extends Request
{

    /**
     * Performs the request.
     *
     * @return the results of the data request
     */
    public ResponseType executeWebRequest();

    /**
     * Result kept from the last run; it may be null before one has run.
     */
    public ResponseType getCache();

    public byte getStateAfterSuccessfulWeb();

}
