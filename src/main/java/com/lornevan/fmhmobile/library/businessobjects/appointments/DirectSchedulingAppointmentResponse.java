/*
 * Extends an appointment with a time held as a Double of milliseconds and a time zone, and orders,
 * compares and hashes instances by that time alone. The time can be read as a Calendar in the
 * appointment's own zone or in the device's default zone. setTimeZone must be called before
 * areTimeZonesTheSame or getAppointmentDateTimeApptTimeZone.
 */
package com.lornevan.fmhmobile.library.businessobjects.appointments;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DirectSchedulingAppointmentResponse extends DirectSchedulingAppointment implements Comparable<DirectSchedulingAppointmentResponse>{
	/**
	 * Hides the inherited String field of the same name; every method in this class uses this
	 * Double.
	 */
	private Double mAppointmentDateTime;
	private String tzAbbreviation;
	private TimeZone timeZone;
	
	@Override
	public int compareTo(DirectSchedulingAppointmentResponse y) {
		// Truncates the difference to an int: 1500.0 minus 1000.0 gives 500, so this sorts later,
		// while times 0.5 apart give 0 and count as equal.
		return (int) (mAppointmentDateTime - y.mAppointmentDateTime );
	}

	public DirectSchedulingAppointmentResponse() {
		
	}


	/**
	 * Compares offsets at the current instant, so daylight saving is included, and two different
	 * zones with the same present offset count as the same.
	 */
	public boolean areTimeZonesTheSame() {
		
		Long localMillisecondDateTime = System.currentTimeMillis();
		
		return this.timeZone.getOffset(localMillisecondDateTime) == TimeZone.getDefault().getOffset(localMillisecondDateTime);
	}
	
	@Override
	public boolean equals(Object o) {
		
		if (o instanceof DirectSchedulingAppointmentResponse) {					
			DirectSchedulingAppointmentResponse compareAppt = (DirectSchedulingAppointmentResponse)o;
			// Double.equals compares values, so two responses with the same time are equal
			// whatever their provider or location.
			return compareAppt.getAppointmentDateTime().equals(this.getAppointmentDateTime());
		}
		else {
			return false;
		}
	}
	
	public Double getAppointmentDateTime() {
		return mAppointmentDateTime;
	}
	
	public Calendar getAppointmentDateTimeApptTimeZone(){
		Calendar localCal = Calendar.getInstance(this.timeZone);
		// longValue drops any fraction of a millisecond before the Calendar is set.
		localCal.setTimeInMillis(mAppointmentDateTime.longValue());
		return localCal;
	}
	
	public Calendar getAppointmentDateTimeLocalTime(){
		
		Date date = new Date(mAppointmentDateTime.longValue());		
		
		Calendar cal = Calendar.getInstance();
	    cal.setTime( date );
	    return cal;
	}

	public  String getTzAbbreviation() {
		return tzAbbreviation;
	}
	
	@Override
	public int hashCode() {
		// Equal times give equal ints, which keeps this consistent with equals.
		return this.mAppointmentDateTime.intValue();	
	}

	public void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
	}

	public void setTzAbbreviation(String tzAbbreviation) {
		this.tzAbbreviation = tzAbbreviation;
	}
	
	
}
