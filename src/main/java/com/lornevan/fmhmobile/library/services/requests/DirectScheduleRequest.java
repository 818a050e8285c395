/*
 * Fetches a provider's appointment openings for a list of dates and groups them by day in a
 * TreeMap, which keeps the keys (epoch milliseconds) in ascending order. createWithParameter wraps
 * the event bus, appointment parameters, dates and an optional ScheduleTracker into the request
 * parameter. doGet makes one service call for each date that is not already in the map. Openings
 * that fall on another day are filed under that day's midnight key, and the days skipped in
 * between are marked empty. The map is then kept as the cache that getCache returns, and each
 * day's count is reported to the tracker.
 */
package com.lornevan.fmhmobile.library.services.requests;

import androidx.annotation.NonNull;

import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.businessobjects.appointments.DirectSchedulingAppointmentResponse;
import com.lornevan.fmhmobile.library.services.requests.parameter.DirectScheduleRequestParameter;
import com.lornevan.fmhmobile.library.views.appointments.AppointmentParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class DirectScheduleRequest extends ParameterizedGetWebRequest<DirectScheduleRequestParameter, Map<Long, List<DirectSchedulingAppointmentResponse>>>{

    public static interface ScheduleTracker{
        public void trackDate(Date date, int numberOfAvailable);
    }

    /**
     * Holds the result of the last doGet and is returned by getCache; it stays null until doGet
     * has run.
     */
    Map<Long, List<DirectSchedulingAppointmentResponse>> localCache;

    public static DirectScheduleRequest createWithParameter(EventBus eventBus, AppointmentParams apptParams, List<Date> datesToSearch, ScheduleTracker tracker)
    {
        DirectScheduleRequestParameter parameter = new DirectScheduleRequestParameter(eventBus, apptParams, datesToSearch, tracker);
        DirectScheduleRequest request = new DirectScheduleRequest();
        request.setParameter(parameter);
        return request;
    }

    /**
     * Returns 0 for any DirectScheduleRequest argument and 1 only for null, because instanceof is
     * false for null.
     */
    public int compareTo(DirectScheduleRequest o) {
        if(!(o instanceof DirectScheduleRequest))
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    @Override
    protected Map<Long, List<DirectSchedulingAppointmentResponse>> doGet() {

        DirectScheduleRequestParameter params = getParameter();
        ScheduleTracker tracker = params.getTracker();

        // The loop runs over a copy, so the parameter's own list is not touched.
        List<Date> datesToSearch = new ArrayList<Date>(params.getDatesToSearch());
        Map<Long, List<DirectSchedulingAppointmentResponse>> responseMap = new TreeMap<>();
        for(final Date date : datesToSearch)
        {
            final String dateString = ResourceHelpers.dateToStringWithFormat(date);
            // A date that is already filled in, such as an empty day between an earlier searched
            // date and a later opening, is not requested again.
            if(responseMap.containsKey(date.getTime()))
            {
                continue;
            }

            List<DirectSchedulingAppointmentResponse> response = getFMHRestService().getProvidersSchedule(
                    params.getOrganizationId(),
                    params.getProviderId(),
                    params.getAppointmentType().getType(),
                    dateString,
                    "",
                    "",
                    0);

            if(response != null && response.size() > 0) {
                int size = response.size();
                // The list is walked from the end, so response.remove(size) does not shift the
                // indexes that are still to be visited.
                while (--size >= 0) {
                    DirectSchedulingAppointmentResponse appointment = response.get(size);
                    appointment.setTimeZone(params.orgTz);
                    appointment.setTzAbbreviation(params.orgTZ);

                    Date apptDate = new Date(appointment.getAppointmentDateTime());
                    if(!ResourceHelpers.isTheSameDay(apptDate, date))
                    {
                        // Days between the searched date and the appointment's day have no openings
                        Calendar calendar = new GregorianCalendar();
                        calendar.setTime(date);
                        calendar.add(Calendar.DATE, 1);
                        Date currentDate = calendar.getTime();
                        // Example: with the 3rd searched and an opening on the 6th, empty lists go
                        // in at the 4th and 5th, keyed with the searched date's time of day, and
                        // the loop stops at the opening's day.
                        while(currentDate.before(apptDate) && !ResourceHelpers.isTheSameDay(currentDate, date) && !ResourceHelpers.isTheSameDay(currentDate, apptDate)){
                            responseMap.put(currentDate.getTime(), new LinkedList<>());
                            calendar.add(Calendar.DATE, 1);
                            currentDate = calendar.getTime();
                        }
                        // The searched day is stored as a new empty list at this point, which
                        // replaces any list already stored for it.
                        responseMap.put(date.getTime(), new LinkedList<>());

                        response.remove(size);
                        // The moved opening goes under its day's midnight key and is inserted at
                        // the front, so the backward walk leaves each day's openings in their
                        // original order.
                        Date bareApptDate = createBareDate(apptDate);
                        if(responseMap.containsKey(bareApptDate.getTime())){
                            responseMap.get(bareApptDate.getTime()).add(0, appointment);
                        }else{
                            List<DirectSchedulingAppointmentResponse> respList = new LinkedList<>();
                            respList.add(0, appointment);
                            responseMap.put(bareApptDate.getTime(), respList);
                        }
                    }
                    else
                    {
                        // Same-day openings keep the response list itself as the entry, and that
                        // list no longer holds the openings removed above.
                        responseMap.put(date.getTime(), response);
                    }
                }
            }
            else
            {
                responseMap.put(date.getTime(), new LinkedList<>());
            }
        }

        this.localCache = responseMap;

        // The tracker gets every key in ascending day order, empty days included, so a day with no
        // openings is reported as trackDate(day, 0).
        if(tracker != null) {
            for (Map.Entry<Long, List<DirectSchedulingAppointmentResponse>> entry : responseMap.entrySet()) {
                tracker.trackDate(new Date(entry.getKey()), entry.getValue().size());
            }
        }

        return responseMap;
    }

    @NonNull
    private Date createBareDate(Date apptDate) {
        // Clears the time of day, so all openings on one day produce the same key.
        Calendar gc = GregorianCalendar.getInstance();
        gc.setTime(apptDate);
        gc.set(GregorianCalendar.HOUR_OF_DAY, 0);
        gc.set(GregorianCalendar.MINUTE, 0);
        gc.set(GregorianCalendar.SECOND, 0);
        gc.set(GregorianCalendar.MILLISECOND, 0);
        return gc.getTime();
    }

    @Override
    public Map<Long, List<DirectSchedulingAppointmentResponse>> getCache() {
        return localCache;
    }
}
