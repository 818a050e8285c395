package com.lornevan.fmhmobile.library.views.videovisit.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.GetWebRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * Boolean flag request: a fetch sets it true and clear sets it false, with the result posted to
 * every bus.
 */
public class VideoVisitUpdatedStatus extends GetWebRequest<Boolean> {

    /**
     * Submits the request against the owner's patient data store
     */
    public static void submitStatus(SessionState sessionState) {
        SessionState.requestProcessor.acceptRequest(VideoVisitUpdatedStatus.class,
                sessionState.getOwnerPatientDataStore());
    }

    /**
     * Submits the request on the given bus with the owner's patient id and authentication token
     */
    public static void submitStatus(SessionState sessionState, EventBus eventBus) {
        SessionState.requestProcessor.acceptRequest(VideoVisitUpdatedStatus.class,
                eventBus,
                sessionState.getOwnerPatientDataStore().getPatientId(),
                sessionState.getOwnerAuthenticationToken());
    }

    /**
     * Will populate with a 'true' value
     */
    @Override protected Boolean doGet() {
        return Boolean.TRUE;
    }

    /**
     * Overrides the cached value with false
     */
    public void clear() {
        // Writes false straight into the cache without going through doGet.
        this.overrideCache(Boolean.FALSE);
    }

    @Override protected void clearCache() {
        //do nothing
    }

    /**
     * Always signs with the main data store token, whatever was passed at submit time.
     */
    @Override
    public String getAuthToken() {
        return SessionState.getMainDataStore().getAuthToken();
    }

    @Override public Id getRequesterId() {
        return SessionState.getMainPatient().getId();
    }

    /**
     * Returning true makes the flag reach every registered bus, not just the one it was submitted
     * on.
     */
    @Override protected boolean postToAllBuses() {
        return true;
    }

    @Override public String toString() {
        return super.toString() + (getCache() == null ? ""
                : BaseApplication.INTERNAL_GSON.toJson(getCache()));
    }

}
