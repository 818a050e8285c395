/*
 * Tracks which dates the direct-scheduling search reported as having appointments or none, and
 * uses that to decorate calendar cells. trackDate files each date into one of two sets. decorate
 * then disables and deselects days with no appointments, underlines and highlights days that have
 * them, and resets other days inside a window from today to six months ahead. Dates it disables
 * are also removed from the selection list handed in through manageSelectedDays.
 */
package com.lornevan.fmhmobile.library.views.appointments.handlers.support;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;

import com.lornevan.fmhmobile.library.services.requests.DirectScheduleRequest;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarRowView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CalendarCellDecoratorDateTracker implements DirectScheduleRequest.ScheduleTracker, CalendarCellDecorator {

    /**
     * Captured once when the class loads, so it is the same lower bound for every instance.
     */
    private static final Date today = new Date();
    /**
     * Index 0 holds dates reported with a count of zero or less, and index 1 those with a positive
     * count; the TreeSet matches dates by exact instant.
     */
    private Set<Date>[] dateToCount = new Set[2];
    private Calendar calendar;
    private List<Date> currentSelections;

    public CalendarCellDecoratorDateTracker() {
        dateToCount[0] = new TreeSet<>();
        dateToCount[1] = new TreeSet<>();
        calendar = new GregorianCalendar();
        // Upper bound of the selectable window: six months after construction.
        calendar.add(Calendar.MONTH, 6);
    }

    @Override
    public void decorate(CalendarCellView cellView, Date date) {
        String dayString = Integer.toString(date.getDate());

        // The no-appointment set is checked first, so a date present in both sets is disabled.
        if(dateToCount[0].contains(date)) {
            // Clicking through the parent row toggles a selected cell off before it is disabled.
            if (cellView.isSelected())
                ((CalendarRowView) cellView.getParent()).onClick(cellView);

            cellView.setEnabled(false);
            cellView.setSelectable(false);
            currentSelections.remove(date);

        } else if(dateToCount[1].contains(date)) {
            cellView.setHighlighted(true);
            SpannableString spannableString = new SpannableString(dayString);
            spannableString.setSpan(new UnderlineSpan(), 0, dayString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            cellView.getDayOfMonthTextView().setText(spannableString);
        } else if(!date.before(today) && date.before(calendar.getTime())) {
            cellView.setSelectable(true);
            cellView.setEnabled(true);
            cellView.setHighlighted(false);
            cellView.getDayOfMonthTextView().setText(dayString);
        }
    }

    public void clear() {
        dateToCount[0].clear();
        dateToCount[1].clear();
    }

    public Set<Date> getNoAppointmentDays() {
        // Returns the live set, not a copy, and the same holds for the getter below.
        return dateToCount[0];
    }

    public Set<Date> getDaysWithAppointments() {
        return dateToCount[1];
    }

    @Override
    public void trackDate(Date d, int count) {
        if(count > 0)
            dateToCount[1].add(d);
        else
            dateToCount[0].add(d);
    }

    public void manageSelectedDays(List<Date> currentSelections) {
        this.currentSelections = currentSelections;
    }

    public List<Date> getManagedSelectedDays() {
        return currentSelections;
    }

}
