/*
 * Sends a list of scheduled video appointment ids to the server for cancellation and reports the
 * server's Boolean answer. The factory binds the ids and the caller's event bus into the request
 * parameter.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Cancels the given list of scheduled video visits on the server
 */
public class CancelScheduledAppointmentsRequest extends ParameterizedGetWebRequest<GenericParameterObject<List<String>>, Boolean> {

    @Override
    protected Boolean doGet() {
        List<String> ids = getParameter().getParameterObject();
        // Copies the list into a String array of matching size because the service call takes an
        // array; an empty list sends an empty array.
        String[] idArray = new String[ids.size()];
        idArray = ids.toArray(idArray);
        return getFMHRestService().cancelScheduledVideoAppointments(idArray);
    }

    public static CancelScheduledAppointmentsRequest create(List<String> appointmentIdsToCancel, EventBus bus) {
        CancelScheduledAppointmentsRequest request = new CancelScheduledAppointmentsRequest();
        request.setParameter(new GenericParameterObject<List<String>>(bus, appointmentIdsToCancel));
        return request;
    }
}
