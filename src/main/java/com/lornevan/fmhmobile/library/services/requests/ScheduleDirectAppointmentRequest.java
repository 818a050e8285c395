package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.businessobjects.appointments.DirectSchedulingAppointment;
import com.lornevan.fmhmobile.library.businessobjects.appointments.DirectSchedulingAppointmentResponse;
import com.lornevan.fmhmobile.library.services.requests.parameter.ScheduleAppointmentParameter;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.services.servicecalls.support.SimpleBody;
import com.lornevan.fmhmobile.library.views.appointments.AppointmentParams;

import org.greenrobot.eventbus.EventBus;

/**
 * This the controller to handle the data loading - can be used to load/save data asynchronously
 */
public class ScheduleDirectAppointmentRequest extends ScheduleAppointmentRequest<FMHRestService.DirectAppointmentRequestResponse> {

    /**
     * The factory method for the class - need to ensure that parameters are passed to the endpoint
     *
     * @param eventBus The event bus to manage the notifications
     *
     * @return The controller that is configured correctly for use
     */
    public static ScheduleDirectAppointmentRequest createWithParameter( EventBus eventBus, AppointmentParams params ) {
        // The params object is held by reference, so later changes to it before the call runs are
        // what get sent.
        ScheduleAppointmentParameter parameter = new ScheduleAppointmentParameter(eventBus, params);

        ScheduleDirectAppointmentRequest request = new ScheduleDirectAppointmentRequest();
        request.setParameter(parameter);
        return request;
    }

    /**
     * Calls the web service to request the selected direct appointment.
     *
     * @return The deserialized result for use
     */
    @Override
    protected FMHRestService.DirectAppointmentRequestResponse callWebService(
            AppointmentParams params ) {

        // Only the direct-scheduling slot chosen by the user is used here; its fields are copied
        // into the request body.
        DirectSchedulingAppointmentResponse apptToSchedule = params.selectedDirectAppt;
        DSAReqParam request = new DSAReqParam(apptToSchedule);
        request.setReasonForVisit( params.reason );

        // The final argument 3 is passed straight to the service method; its meaning lives in that
        // method.
        return getFMHRestService().requestDirectAppointmentSync(
                params.getOrganization().getId().toString(),
                params.getProvider().getId().toString(),
                SimpleBody.createBodyForSendDirectScheduleAppt( request ),
                3 );
    }


    /**
     * Empty compareTo method that treats all ScheduleDirectAppointmentRequests as equal
     *
     * @param other The other ScheduleDirectAppointmentRequest
     * @return 1 if other is not a ScheduleDirectAppointmentRequest, otherwise 0
     */
    public int compareTo( ScheduleDirectAppointmentRequest other ) {
        // Inside this method "other" is already typed as this class, so only a null argument makes
        // the check fail and returns 1.
        if( !(other instanceof ScheduleDirectAppointmentRequest) ) {
            return 1;
        }

        return 0;
    }


    // An override of a DirectSchedulingAppointment that sends the appointment date in a time zone aware format
    public static class DSAReqParam extends DirectSchedulingAppointment {

        /**
         * The parent copies the slot fields first; the date string is then replaced, so this
         * assignment must stay after super.
         */
        public DSAReqParam( DirectSchedulingAppointmentResponse ds ) {
            super(ds );

            // Make timezone friendly
            mAppointmentDateTime = ResourceHelpers.dateToTextFormatWithTimeZone(ds.getAppointmentDateTimeApptTimeZone());
        }
    }
}
