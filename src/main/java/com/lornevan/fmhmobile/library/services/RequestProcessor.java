/*
 * Declares the ways to submit requests. A request class can be given with the requester's bus, id
 * and token passed directly or taken from a PatientDataStore, or a ParameterizedRequest instance
 * can carry its own parameter. Each submission returns a boolean, and stop ends the processor. The
 * nested Instance class holds a shared static processor reference.
 */
package com.lornevan.fmhmobile.library.services;

import com.hunter.library.debug.HunterDebugImpl;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;
import com.lornevan.fmhmobile.library.services.requests.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * This class handles submitting web and db Requests
 */
public interface RequestProcessor {

    //the general purpose, lower level version.
    boolean acceptRequest(Class<? extends Request> requestHandle, EventBus requester, Id requesterId, String authenticationToken);

    boolean acceptRequest(ParameterizedRequest<?> request);

    boolean acceptRequest(ParameterizedRequest<?> request, PatientDataStore dataStore);

    boolean acceptRequest(ParameterizedRequest<?> request, final Id requesterId, String authenticationToken);

    @HunterDebugImpl
    boolean acceptRequest(Class<? extends Request> requestHandle, PatientDataStore dataStore);

    @HunterDebugImpl
    boolean acceptRequest(Class<? extends Request> requestHandle, EventBus requester);

    void stop();

    /**
     * Holds the shared processor instance.
     */
    final class Instance {
        /**
         * Null until reCreateProcessor runs; a caller that reads it earlier gets null.
         */
        public static RequestProcessor instance;

        /**
         * Replaces the shared processor with a fresh state machine.
         */
        public static void reCreateProcessor() {
            // The chained assignment gives SessionState and this holder the very same new
            // instance; the previous processor is not stopped here.
            SessionState.requestProcessor = instance = new RequestProcessorStateMachine();
        }

    }
}
