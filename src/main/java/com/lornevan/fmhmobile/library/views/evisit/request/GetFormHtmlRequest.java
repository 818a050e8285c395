package com.lornevan.fmhmobile.library.views.evisit.request;

import android.util.Pair;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHFormRestService;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Returns the filled form HTML for an organization and form pair as text.
 */
public class GetFormHtmlRequest extends ParameterizedGetWebRequest<GenericParameterObject<Pair<String, String>>, String> {

    @Override
    protected String doGet() {

        // inject the session state into a temporary holder
        final TemporarySessionStateHolder sessionStateHolder = new TemporarySessionStateHolder();
        // Injection must happen before the form service and auth token are read from the holder.
        BaseApplication.getSessionComponent().inject(sessionStateHolder);

        final Pair<String, String> orgIdAndFormId = getParameter().getParameterObject();
        // The prepopulate data is fetched first because its JSON body is sent in the form HTML
        // call.
        final Response prepopulateJsonResponse = getFMHRestService().getPrepopulateJson(orgIdAndFormId.first, orgIdAndFormId.second, "", false);
        // The body must be a TypedByteArray; any other body type throws a ClassCastException.
        // Bytes are decoded with the platform default charset.
        String prepopulateForm = new String(((TypedByteArray) prepopulateJsonResponse.getBody()).getBytes());

        final FMHFormRestService formService = sessionStateHolder.sessionState.getFormRestService();
        // The organization id is passed twice, as the first and third arguments.
        Response reponse = formService.getFormHTMLFilled(
            orgIdAndFormId.first,
            orgIdAndFormId.second,
            orgIdAndFormId.first,
            sessionStateHolder.sessionState.getFormAuthToken(),
            prepopulateForm);

        return new String(((TypedByteArray) reponse.getBody()).getBytes());
    }

    /**
     * formId is stored as the second element and sent where the prepopulate and form calls
     * expect the form id.
     */
    public GetFormHtmlRequest(EventBus bus, String orgId, String formId) {
        final Pair<String, String> orgIdAndFormId = new Pair<>(orgId, formId);
        setParameter(new GenericParameterObject<>(bus, orgIdAndFormId));
    }

    @Override
    protected void clearCache() {

    }
}
