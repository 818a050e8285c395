/*
 * Serves as the base for appointment scheduling requests: doGet passes the parameter's appointment
 * params to the subclass's callWebService and keeps the result as the value that getCache returns.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.services.requests.parameter.ScheduleAppointmentParameter;
import com.lornevan.fmhmobile.library.views.appointments.AppointmentParams;

public abstract class ScheduleAppointmentRequest<T> extends ParameterizedGetWebRequest<ScheduleAppointmentParameter, T> {

    T localCache;



    @Override
    protected T doGet() {
        T response = this.callWebService(getParameter().getApptParams());
        localCache = response;
        return response;
    }

    @Override
    public T getCache() {
        return localCache;
    }

    /**
     * Each subclass implements this to make its own service call.
     */
    protected abstract T callWebService(AppointmentParams params);
}
