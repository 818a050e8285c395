/*
 * Cancels an appointment on the server and stores it locally. `create` packs the proxy id,
 * appointment, reason and fragment id into a parameter object tied to the session event bus.
 * `doGet` marks the appointment as pending cancellation, then calls `cancelAppointment` and
 * `finalizeCancelAppointment` in that order. `executeDBRequest` writes that same appointment
 * instance through the Appointment DAO, so it stores whatever pending flag the object holds at
 * that moment.
 */
package com.lornevan.fmhmobile.library.views.appointments.populator;

import com.lornevan.fmhmobile.library.businessobjects.appointments.Appointment;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedPersistableGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

import retrofit.client.Response;

public class CancelAppointmentRequest extends ParameterizedPersistableGetWebRequest<GenericParameterObject<CancelAppointmentRequest.ApptCancelObject>, Response> {

    /**
     * `fragmentId` is only carried in the parameter object; none of this class's methods read it.
     */
    public static CancelAppointmentRequest create(String proxyId, Appointment appointment, String reason, int fragmentId){
        ApptCancelObject cancelObject = new ApptCancelObject();
        cancelObject.appointment = appointment;
        cancelObject.proxyId = proxyId;
        cancelObject.reason = reason;
        cancelObject.fragmentId = fragmentId;

        GenericParameterObject<ApptCancelObject> object = new GenericParameterObject<>(SessionState.getEventBus(), cancelObject);

        CancelAppointmentRequest request = new CancelAppointmentRequest();
        request.setParameter(object);
        return request;
    }

    @Override
    public void executeDBRequest(final DBRequest.DBRequestExecutor executor) {
        final ApptCancelObject cancelObject = getParameter().getParameterObject();
        // This is the same object `doGet` changes, so the update saves the pending-cancellation
        // flag as it stands when this runs.
        FMHDBHelper.getInstance().getDao(Appointment.class).update(cancelObject.appointment);
    }

    @Override
    protected Response doGet() {
        final ApptCancelObject cancelObject = getParameter().getParameterObject();

        try {
            // The flag is set before both calls, so the appointment passed to
            // `finalizeCancelAppointment` already carries it.
            cancelObject.appointment.setPendingCancellation(true);
            getFMHRestService().cancelAppointment(cancelObject.appointment.getId().toString(), cancelObject.proxyId, cancelObject.reason);
            return getFMHRestService().finalizeCancelAppointment(cancelObject.proxyId, cancelObject.appointment);
        } catch (Throwable t){
            // Any failure in either call, checked or not, clears the flag again before the error
            // leaves. Rethrowing a `Throwable` compiles without a throws clause because the try
            // block throws only unchecked types.
            cancelObject.appointment.setPendingCancellation(false);
            throw t;
        }
    }

    public static class ApptCancelObject {
        /**
         * Unlike the other fields this one is package-private, so only code in this package, such
         * as `create`, can set it.
         */
        String proxyId;
        public Appointment appointment;
        public String reason;
        public int fragmentId;
    }
}
