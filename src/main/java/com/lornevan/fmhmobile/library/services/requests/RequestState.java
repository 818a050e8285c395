/*
 * Reports, without changing anything, how far a request of a given type has got. It returns
 * FINISHED if the session bus holds a sticky event for that type, otherwise IN_USE if the request
 * processor still has one outstanding for the organization, otherwise UNUSED.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.RequestProcessorStateMachine;
import com.lornevan.fmhmobile.library.services.SessionState;

/**
 * This should only read current state of the request queue
 */
public class RequestState {
	public static final byte UNUSED = 0;
	public static final byte IN_USE = 1;
	public static final byte FINISHED = 2;

	public static final byte checkRequestState(Id orgId, Class<? extends Request> requestType) {
		if(SessionState.getEventBus().getStickyEvent(requestType) != null) {
			return FINISHED;
		} else if (((RequestProcessorStateMachine) SessionState.requestProcessor).isOutstanding(orgId, requestType)) {
			return IN_USE;
		} else {
			return UNUSED;
		}
	}
}
