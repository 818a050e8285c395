/*
 * Web request that fetches every active video visit for the main patient and posts the list to all
 * event buses. A one-permit semaphore shared by all instances limits the one-argument submit path
 * to one pending request. submitStatus takes the permit before handing the request to the request
 * processor, and doGet gives it back once the fetch ends, whether it returns or throws. The
 * EventBus overload never touches the semaphore.
 */
package com.lornevan.fmhmobile.library.views.videovisit.requests;

import com.hunter.library.debug.HunterDebugImpl;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.GetWebRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;

import java.util.List;
import java.util.concurrent.Semaphore;

import org.greenrobot.eventbus.EventBus;

public class AllActiveVideoVisitStatus extends GetWebRequest<List<FMHVideoVisitRest.ActiveVideoVisitsResponse>> {

    /**
     * Held from a successful submit until doGet finishes; because it is static, one pending fetch
     * blocks new submits from every caller.
     */
    private static final Semaphore locked = new Semaphore(1);

    @HunterDebugImpl
    public static boolean submitStatus(SessionState sessionState) {
        // If the permit is already taken, a fetch is pending, so the call reports true without
        // queuing another.
        if(locked.availablePermits() == 1) {
            if(!locked.tryAcquire()) {
                return false;
            }

            if(!SessionState.requestProcessor.acceptRequest(AllActiveVideoVisitStatus.class, sessionState.getOwnerPatientDataStore())) {
                // Released when the processor refuses the request, so later submits are not
                // blocked.
                locked.release();
                return false;
            }
            return true;
        }
        return true;
    }

    @HunterDebugImpl
    public static boolean submitStatus(SessionState sessionState, EventBus eventBus) {
        return SessionState.requestProcessor.acceptRequest(AllActiveVideoVisitStatus.class, eventBus, sessionState.getOwnerPatientDataStore().getPatientId(), sessionState.getOwnerAuthenticationToken());
    }

    @Override
    @HunterDebugImpl
    protected List<FMHVideoVisitRest.ActiveVideoVisitsResponse> doGet() {
        try {
            return getFMHRestService().fetchAllActiveVideoVisits();
        } finally {
            // Checked first because Semaphore.release would otherwise raise the count above one
            // when this fetch came through the overload that never acquired the permit.
            if(locked.availablePermits() == 0) {
                locked.release();
            }
        }
    }

    @Override
    protected void clearCache() {

    }

    @Override
    public String toString() {
        return super.toString()+ (getCache() == null ? "" :BaseApplication.INTERNAL_GSON.toJson(getCache()));
    }

    @Override
    protected boolean postToAllBuses() {
        return true;
    }

    @Override
    public String getAuthToken() {
        return SessionState.getMainDataStore().getAuthToken();
    }

    @Override
    public Id getRequesterId() {
        return SessionState.getMainPatient().getId();
    }
}
