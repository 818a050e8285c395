/*
 * Ends a scheduled video visit on the server and announces it. The static factory marks the passed
 * appointment's session as completed and packs its org and appointment ids into the parameter.
 * doGet injects session state and the event bus, sends the end call with status "completed",
 * submits an action center reset, and then posts the request itself as a sticky event about 50 ms
 * later from a one-thread scheduler.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.views.home.populator.ActionCenterPopulator;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.parameter.BaseScheduledVisitParameter;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

public class EndScheduledVisitRequest extends
        ParameterizedGetWebRequest<BaseScheduledVisitParameter, Response>
{
    @Inject
    protected EventBus privateBus;

    /**
     * Changes the caller's appointment object at once, before any network call, so its local
     * status reads completed even if the request never runs or the server call fails.
     */
    public static EndScheduledVisitRequest create(VirtualAppointment virtualAppointment,
                                                  EventBus eventBus)
    {
        EndScheduledVisitRequest request = new EndScheduledVisitRequest();
        //Explicitly set the session status to completed
        virtualAppointment.mvirtualAppointmentSession.mstatus = "completed";
        request.setParameter(new BaseScheduledVisitParameter(eventBus,
                virtualAppointment.getStringOrgId(), virtualAppointment.getStringApptId()));
        return request;
    }

    @Override
    protected Response doGet()
    {
        TemporarySessionStateHolder holder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(holder);
        // Fills privateBus, which the delayed task below reads; the sticky event goes to this
        // injected bus, not to the bus passed to create.
        BaseApplication.getDaggerAppComponent().inject(this);

        FMHVideoVisitRest fmhVideoVisitRest = holder.sessionState.getVideoVisitRestService();
        Response response = fmhVideoVisitRest.endScheduledVisit(
                    getParameter().getOrgId(),
                    getParameter().getApptId(),
                    "completed");
        // Runs only after endScheduledVisit returns; if that call throws, no reset is submitted
        // and no event is posted.
        ActionCenterPopulator.ResetActionCenterRequest.submit(holder.sessionState);

        //post the sticky event after a short delay
        ScheduledExecutorService service = Executors.newScheduledThreadPool(1);
        service.schedule(() -> privateBus.postSticky(EndScheduledVisitRequest.this), 50, TimeUnit.MILLISECONDS);
        // the pending delayed task still runs; the thread ends afterwards
        service.shutdown();

        return response;
    }
}
