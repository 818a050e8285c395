/*
 * Holds a day, a start time and an end time for a scheduling search; instances are built only
 * through create and never change after that.
 */
package com.lornevan.fmhmobile.library.businessobjects.appointments;

import java.util.Date;

public class DirectScheduleSearchDay {
	private Date dayToSearch;
	private Date startTime;
	private Date endTime;
	
	/**
	 * Private so that instances come only from create, which sets every field once; there are no
	 * setters afterward.
	 */
	private DirectScheduleSearchDay(){
		
	}
	
	/**
	 * Stores the given Date objects as they are, so later changes a caller makes to those Dates
	 * show through the getters.
	 */
	public static DirectScheduleSearchDay create(Date dayToSearch, Date startTime, Date endTime){
		
		DirectScheduleSearchDay directScheduleSearchDay = new DirectScheduleSearchDay();
		directScheduleSearchDay.dayToSearch = dayToSearch;
		directScheduleSearchDay.endTime = endTime;
		directScheduleSearchDay.startTime = startTime;
		
		return directScheduleSearchDay;
	}
	
	public Date getDayToSearch(){
		
		return dayToSearch;
	}
	
	public Date getEndTime(){
		
		return endTime;
	}
	
	public Date getStartTime(){
		
		return startTime;
	}
}
