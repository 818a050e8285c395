package com.lornevan.fmhmobile.library.views.appointments.handlers.support;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Formats an appointment's date and time into the given views, using the organization's time zone
 * when one is given.
 */
public class ApptUtil
{
    public static void setTimeDateViews(Organization org, Date date, TextView dateView, TextView tView)
    {
        // The date text is built even when dateView is null, so the formatter always runs.
        String dateStr = ResourceHelpers.textStyleDateFormatter.get().format(date);
        if (dateView != null)
            dateView.setText(dateStr);

        // Get the proper timezone id from the organization (if available - otherwise default locally)
        TimeZone tzone = org != null ? org.getTimeZoneType() : TimeZone.getDefault();

        // If the DST observance is false and we are currently in daylight savings time then the time will
        // be off by an hour unless an adjustment is made
        boolean adj = (org != null) && (!org.getObservesDST()) && (tzone.inDaylightTime(date));

        // Two calendars over the same instant: one in the organization's zone, one in the
        // device's.
        Calendar orgcal = new GregorianCalendar(tzone);
        orgcal.setTime(date);

        Calendar devcal = new GregorianCalendar(TimeZone.getDefault());
        devcal.setTime(date);

        // Shifts the organization time back one hour when the organization does not observe
        // daylight saving but its zone is currently in it.
        if (adj)
            orgcal.add(Calendar.HOUR_OF_DAY, -1);

        String timeStrOrg = ResourceHelpers.dateToStringTimeOnly(orgcal);
        int timeStrOrgLen = timeStrOrg.length();

        // The whole organization time string is bolded; the span runs from 0 to its full length.
        SpannableString content = new SpannableString(timeStrOrg);
        content.setSpan(new StyleSpan(Typeface.BOLD), 0, timeStrOrgLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tView.setText(content, TextView.BufferType.SPANNABLE);

        String timeStrLoc = ResourceHelpers.dateToStringTimeOnly(devcal);
        // The plain device-local time is added after the bold organization time when the two differ.
        if (!timeStrLoc.equals(timeStrOrg))
            tView.append(" (" + timeStrLoc + ")");
    }

}
