package com.lornevan.fmhmobile.library.views.appointments.handlers;

import java.util.Date;
import java.util.List;

/**
 * Receives time slot selections from the appointment wizard, one method for requested times and
 * one for direct scheduling.
 */
public interface TimeSelectedCallback {

    /**
     * Called when a time slot has been selected as one of the requested times for appointment.
     *
     * @param timeSelectedViewText - contains actual label date.
     */
    void onTimeSelected(final String timeSelected, final String timeSelectedViewText);

    /**
     * Called when a time slot has been selected from direct scheduling appointment.
     */
    void onDirectTimeSelected(final List<Date> selectedTimes, final String formattedTimeText);

}
