/*
 * Sends a patient's display preferences to the server. The factory turns the preferences into a
 * request body when the request is built. doGet sends that body and returns the raw response
 * without caching it.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.preferences.PatientDisplayPreferences;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest.ParameterObject;
import com.lornevan.fmhmobile.library.services.servicecalls.support.SimpleBody;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

public class UpdateDisplayPreferencesRequest extends ParameterizedGetWebRequest<ParameterObject<SimpleBody>, Response> {

    @Override
    protected Response doGet() {
        ParameterObject<SimpleBody> param = getParameter();
        // Nothing is stored from the response, so clearCache below has nothing to clear.
        return getFMHRestService().updateDisplayPreferences(param.getParameterObject());

    }

    public static UpdateDisplayPreferencesRequest createUpdateDisplayPreferencesRequest(EventBus bus, PatientDisplayPreferences displayPreferences) {
        // The body is built at creation time, so doGet needs no access to the preferences object
        // itself.
        ParameterObject<SimpleBody> parameter = new ParameterObject<SimpleBody>(bus, SimpleBody.createBodyForDisplayPreferences(displayPreferences));
        UpdateDisplayPreferencesRequest request = new UpdateDisplayPreferencesRequest();
        request.setParameter(parameter);

        return request;
    }

    @Override
    protected void clearCache() {
        //no op
    }

    @Override
    public boolean isSticky() {
        return false;
    }
}
