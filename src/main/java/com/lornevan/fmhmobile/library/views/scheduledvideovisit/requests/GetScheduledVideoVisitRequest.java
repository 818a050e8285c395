/*
 * Loads a single virtual appointment by org and appointment id through the session's video visit
 * service. create stores both ids with the event bus in a BaseScheduledVisitParameter, and doGet
 * injects session state and returns the service's reply unchanged.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.parameter.BaseScheduledVisitParameter;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment;

import org.greenrobot.eventbus.EventBus;

public class GetScheduledVideoVisitRequest extends
        ParameterizedGetWebRequest<BaseScheduledVisitParameter, VirtualAppointment>
{
    /**
     * Unlike FetchPushDataRequest, this takes no patient id, so doGet always uses the
     * session-level service.
     */
    public static GetScheduledVideoVisitRequest create(String orgId, String apptId, EventBus privateEventBus)
    {
        GetScheduledVideoVisitRequest request = new GetScheduledVideoVisitRequest();
        request.setParameter(new BaseScheduledVisitParameter(privateEventBus, orgId, apptId));
        return request;
    }

    @Override
    protected void clearCache()
    {
        // Nothing to clear
    }

    @Override
    protected VirtualAppointment doGet()
    {
        TemporarySessionStateHolder holder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(holder);

        FMHVideoVisitRest fmhVideoVisitRest = holder.sessionState.getVideoVisitRestService();
        // Org id is passed first, then appointment id, in the order create stored them.
        VirtualAppointment response = fmhVideoVisitRest.getVirtualAppointment(
                getParameter().getOrgId(), getParameter().getApptId());

        return response;
    }
}
