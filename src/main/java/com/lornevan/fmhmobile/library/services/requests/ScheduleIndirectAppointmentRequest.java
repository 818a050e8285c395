package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.services.requests.parameter.ScheduleAppointmentParameter;
import com.lornevan.fmhmobile.library.services.servicecalls.support.SimpleBody;
import com.lornevan.fmhmobile.library.views.appointments.AppointmentParams;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

/**
 * This the controller to handle the data loading - can be used to load/save data asynchronously
 */
public class ScheduleIndirectAppointmentRequest extends ScheduleAppointmentRequest<Response> {

    /**
     * The factory method for the class - need to ensure that parameters are passed to the endpoint
     *
     * @param eventBus The event bus to manage the notifications
     *
     * @return The controller that is configured correctly for use
     */
    public static ScheduleIndirectAppointmentRequest createWithParameter( EventBus eventBus, AppointmentParams params ) {
        // The params object is held by reference; the same instance is read when the request runs.
        ScheduleAppointmentParameter parameter = new ScheduleAppointmentParameter(eventBus, params);

        ScheduleIndirectAppointmentRequest request = new ScheduleIndirectAppointmentRequest();
        request.setParameter(parameter);
        return request;
    }


    /**
     * Calls the web service to request a new appointment or to reschedule an existing one.
     *
     * @return The deserialized result for use
     */
    @Override
    protected Response callWebService( AppointmentParams params ) {

        // The body is built once and reused for both the new-appointment and the reschedule calls.
        SimpleBody body = SimpleBody.createBodyForAppointment( params );

        // A null appointment means a brand new request; otherwise this is a reschedule of that
        // appointment.
        if( params.appointment == null ) {
            return getFMHRestService().requestAppointmentSync(
                    params.getOrganization().getId().toString(),
                    params.getProvider().getId().toString(),
                    body);
        }

        //If there is a prior appointment associated - we need to mark the rescheduled one as pending
        Response response = getFMHRestService().rescheduleAppointmentSync( params.appointment.getId().toString(), body );

        // The final step runs only after the first reschedule call returned a response; a null
        // response is passed back as is and the appointment is not marked pending.
        if( response != null ) {
            params.appointment.setPendingReschedule(true);

            return getFMHRestService().rescheduleAppointmentFinalStepSync( (params.appointment) );
        }
        return response;
    }


    /**
     * Empty compareTo method that treats all ScheduleIndirectAppointmentRequests as equal
     *
     * @param other The other ScheduleIndirectAppointmentRequest
     * @return 1 if other is not a ScheduleIndirectAppointmentRequest, otherwise 0
     */
    public int compareTo( ScheduleIndirectAppointmentRequest other ) {
        // Inside this method "other" is already typed as this class, so only a null argument makes
        // the check fail and returns 1.
        if( !(other instanceof ScheduleIndirectAppointmentRequest) ) {
            return 1;
        }

        return 0;
    }

}
