/*
 * Saves push notification settings by merging the UI's CommunicationPreferences into the server's
 * current copy and posting the result back. doGet fetches the server's copy, syncs it, posts it,
 * then stores the merged preferences on the session patient and queues a RegisterPushTokenRequest,
 * in that order.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.entities.PersonContactAndCommunicationPreferences;
import com.lornevan.fmhmobile.library.businessobjects.preferences.CommunicationPreferences;
import com.lornevan.fmhmobile.library.services.SessionState;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

public class UpdatePushNotificationRequest extends ParameterizedGetWebRequest<ParameterizedRequest.ParameterObject<CommunicationPreferences>,Response> {

    @Override
    protected Response doGet() {
        CommunicationPreferences obj = getParameter().paramObject;
        //Get sync object from server
        PersonContactAndCommunicationPreferences prefs = getFMHRestService().getCommunicationsPreferenceSync();
        // The merged object stays attached to prefs, so the sync below changes what
        // setCommunicationsPreferenceSync sends.
        CommunicationPreferences communicationPreferences = prefs.getCommunicationPreferences();
        //Sync with changes from UI
        communicationPreferences.sync(obj);
        Response response = getFMHRestService().setCommunicationsPreferenceSync(prefs);
        // Runs only after the post returns, so if the post throws, the session copy keeps its old
        // preferences.
        SessionState.getPatient(getAuthToken()).setCommunicationPreferences(communicationPreferences);
        // Queues a RegisterPushTokenRequest, with the patient data store as its argument, once the
        // new settings are saved.
        SessionState.requestProcessor.acceptRequest(RegisterPushTokenRequest.class,SessionState.getPatientDataStore());
        return response;
    }

    /**
     * Nothing is cached, so there is nothing to clear.
     */
    @Override
    protected void clearCache() {

    }

    @Override
    public boolean isSticky() {
        return false;
    }

    public static UpdatePushNotificationRequest create(EventBus eventBus, CommunicationPreferences commPrefs){
        ParameterizedRequest.ParameterObject<CommunicationPreferences> param = new ParameterizedRequest.ParameterObject<>(eventBus,commPrefs);
        UpdatePushNotificationRequest request = new UpdatePushNotificationRequest();
        request.setParameter(param);
        return request;
    }

}
