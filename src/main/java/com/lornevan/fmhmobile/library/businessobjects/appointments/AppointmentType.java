package com.lornevan.fmhmobile.library.businessobjects.appointments;

import com.lornevan.fmhmobile.library.services.BasePersistedObject;

/**
 * An appointment type as the portal names it. Stored as JSON inside the rows that hold it; an
 * empty type code marks the basic appointment request.
 */
public class AppointmentType extends BasePersistedObject {
	private String mName;
	private String mType;
	private String mDescription;
	private boolean mIsVideoVisit;

	public AppointmentType() {
	}

	public AppointmentType(String name, String type) {
		this(name, type, false);
	}

	public AppointmentType(String name, String type, boolean isVideoVisit) {
		mName = name;
		mType = type;
		mIsVideoVisit = isVideoVisit;
	}

	public String getName() {
		return mName;
	}

	public String getType() {
		return mType;
	}

	public String getDescription() {
		return mDescription;
	}
}
