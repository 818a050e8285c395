/*
 * Describes an appointment by provider, patient, appointment type, location and reason for visit,
 * where only the reason can be changed after construction. The copy constructor starts a new
 * appointment from the fields of an existing one.
 */
package com.lornevan.fmhmobile.library.businessobjects.appointments;

import com.lornevan.fmhmobile.library.businessobjects.InterfaceId;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.entities.Location;

public class DirectSchedulingAppointment {
	private PersonName mProviderName;
	private AppointmentType mAppointmentType;
	private Location mLocationInformation;
	/**
	 * Marked transient, so Java serialization skips it.
	 */
	protected transient String mAppointmentDateTime;
	
	private InterfaceId mProviderId;
	private InterfaceId mPatientId;
	
	private String mReasonForVisit;
	
	public DirectSchedulingAppointment() {
		
	}
	
	/**
	 * Shallow copy: the six references are shared with the original, and mAppointmentDateTime is
	 * not copied, so it stays null in the new object.
	 */
	public DirectSchedulingAppointment( DirectSchedulingAppointment copy ) {
		mAppointmentType = copy.mAppointmentType;
		mLocationInformation = copy.mLocationInformation;
		mProviderName = copy.mProviderName;
		mReasonForVisit = copy.mReasonForVisit;
		mProviderId = copy.mProviderId;
		mPatientId = copy.mPatientId;
	}
	
	/**
	 * Reads this class's String field, not the Double field of the same name declared in
	 * DirectSchedulingAppointmentResponse.
	 */
	public String getAppointmentDateTimeAsString(){
		return mAppointmentDateTime;
	}
	
	public AppointmentType getAppointmentType() {
		return mAppointmentType;
	}
	
	public Location getLocationInformation() {
		return mLocationInformation;
	}
	
	/**
	 * Returns the InterfaceId typed as Object, so callers must cast it to use it as an id.
	 */
	public Object getPatientId() {
		return mPatientId;
	}
	
	public Object getProviderId() {
		 return mProviderId;
	}
	
	public PersonName getProviderName() {
		return mProviderName;
	}
	
	public String getReasonForVisit() {
		return mReasonForVisit;
	}
	
	public void setReasonForVisit( String reason ) {
		mReasonForVisit = reason;
	}
}
