/*
 * Defines how new and rescheduled appointment requests are sent, with the outcome reported through
 * Callback as either a success string or the RetrofitError from the failed call.
 */
package com.lornevan.fmhmobile.library.views.appointments;

import com.lornevan.fmhmobile.library.businessobjects.appointments.Appointment;

import retrofit.RetrofitError;

public interface AppointmentCaller {

    public interface Callback {
        void appointmentSentSuccessfully(String success);
        void appointmentFailed(RetrofitError retrofitError);
    }

	void scheduleAppointment(String dateOfChosen, String typeId, String providerId, Callback callback);

    void rescheduleAppointment(Appointment appointment, String dateOfChosen, Callback callback);
}
