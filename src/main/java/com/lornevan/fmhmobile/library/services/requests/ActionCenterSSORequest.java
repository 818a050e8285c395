/*
 * Fetches a single sign-on web page for a user ID and token pair and keeps the page body as a
 * string. The static factory packs both values into a pair-backed parameter tied to the session
 * event bus. doGet reads them back, calls the REST service and caches the decoded body, which
 * getResponse then returns.
 */
package com.lornevan.fmhmobile.library.services.requests;

import androidx.core.util.Pair;

import com.lornevan.fmhmobile.library.services.SessionState;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class ActionCenterSSORequest extends ParameterizedGetWebRequest<ParameterizedRequest.ParameterObject<Pair<String, String>>, String> {

    String localCache;

    @Override
    public String doGet() {
        Pair<String, String> parameters = getParameter().paramObject;
        Response resp = getFMHRestService().getSSOWebPage(parameters.first, parameters.second);
        // The body is cast to TypedByteArray to read its raw bytes, and new String(byte[]) decodes
        // them with the platform default charset.
        localCache = new String(((TypedByteArray) resp.getBody()).getBytes());
        return localCache;
    }

    @Override
    public String getResponse() {
        return localCache;
    }


    public static ActionCenterSSORequest create(final String userID, final String token) {

        Math.random();

        ParameterizedRequest.ParameterObject<Pair<String, String>> params = new ParameterizedRequest.ParameterObject<Pair<String, String>>(SessionState
                .getEventBus(), new Pair<String, String>(userID, token));

        ActionCenterSSORequest request = new ActionCenterSSORequest();
        request.setParameter(params);
        return request;

    }

    /**
     * Not sticky, so the finished request reaches only subscribers registered when it is posted.
     */
    @Override
    public boolean isSticky() {
        return false;
    }
}
