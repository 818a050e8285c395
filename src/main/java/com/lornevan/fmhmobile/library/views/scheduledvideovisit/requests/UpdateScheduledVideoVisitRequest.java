/*
 * Sends an edited virtual appointment to the server and returns the server's version. create wraps
 * the whole appointment in a VirtualAppointmentParameter; doGet reads the org id, appointment id
 * and appointment from that parameter and passes all three to updateVirtualAppointment.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.parameter.VirtualAppointmentParameter;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment;

import org.greenrobot.eventbus.EventBus;

public class UpdateScheduledVideoVisitRequest  extends
        ParameterizedGetWebRequest<VirtualAppointmentParameter, VirtualAppointment>
{
    public static UpdateScheduledVideoVisitRequest create(VirtualAppointment virtualAppointment,
                                                          EventBus eventBus)
    {
        UpdateScheduledVideoVisitRequest request = new UpdateScheduledVideoVisitRequest();
        request.setParameter(new VirtualAppointmentParameter(eventBus, virtualAppointment));
        return request;
    }

    @Override
    protected void clearCache()
    {
        // Nothing to clear
    }

    /**
     * Named doGet by the base class, but it issues the update call.
     */
    @Override
    protected VirtualAppointment doGet()
    {
        TemporarySessionStateHolder holder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(holder);

        FMHVideoVisitRest fmhVideoVisitRest = holder.sessionState.getVideoVisitRestService();
        // The result is the service's reply; the appointment passed to create is not replaced by
        // it.
        VirtualAppointment response = fmhVideoVisitRest.updateVirtualAppointment(
                getParameter().getOrgId(), getParameter().getApptId(),
                getParameter().getAppointment());

        return response;
    }
}
