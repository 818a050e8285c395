/*
 * Fetches the virtual appointment for each appointment summary in a list and returns them keyed by
 * appointment Id. Every call goes through one video visit service obtained once before the loop; a
 * summary whose call raises a RetrofitError is left out of the map, so the result can hold fewer
 * entries than the input.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.views.appointments.models.AppointmentSummary;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit.RetrofitError;

public class GetMultiScheduledVideoVisitRequest extends
        ParameterizedGetWebRequest<GenericParameterObject<List<AppointmentSummary>>, Map<Id, VirtualAppointment>>
{
    public static GetMultiScheduledVideoVisitRequest create(List<AppointmentSummary> summaries, EventBus eventBus)
    {
        GetMultiScheduledVideoVisitRequest request = new GetMultiScheduledVideoVisitRequest();
        request.setParameter(new GenericParameterObject<>(eventBus, summaries));
        return request;
    }

    @Override
    protected void clearCache()
    {
        // Nothing to clear
    }

    @Override
    protected Map<Id, VirtualAppointment> doGet()
    {
        List<AppointmentSummary> summaries = getParameter().getParameterObject();
        // Sized to the input list; an empty list gives an empty map without any network call.
        Map<Id, VirtualAppointment> appts = new HashMap<>(summaries.size());

        TemporarySessionStateHolder holder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(holder);
        FMHVideoVisitRest fmhVideoVisitRest = holder.sessionState.getVideoVisitRestService();

        for (AppointmentSummary summary : summaries)
        {
            // Only RetrofitError is caught; any other exception ends doGet and discards the
            // entries gathered so far. Example: three summaries where the second fails return a
            // map of two.
            try
            {
                Id apptId = summary.getId();

                VirtualAppointment appt = fmhVideoVisitRest.getVirtualAppointment(summary.getOrganization().toString(), apptId.toString());
                // A repeated Id overwrites the earlier entry, so duplicate summaries collapse to
                // one.
                appts.put(apptId, appt);
            }
            catch (RetrofitError ex)
            {
                // Skip appointments that fail to load
            }
        }

        return appts;
    }
}
