/*
 * Holds a provider's appointment scheduling instructions and the appointment types they allow; the
 * type list sits inside an inner holder object that getAppointmentTypes unwraps.
 */
package com.lornevan.fmhmobile.library.businessobjects.appointments;

import java.util.List;

public class AcceptedProviderAppointments {

	private String mAppointmentSchedulingInstructions;
	private AllowAppointmentTypes mAllowedAppointmentTypes;

	public class AllowAppointmentTypes {
		private List<AppointmentType> mCollection;
		
		public AllowAppointmentTypes() {
			
		}
		
		
	}

	/**
	 * Reads the holder's private list directly, which Java permits for an inner class. Throws
	 * NullPointerException when mAllowedAppointmentTypes is null.
	 */
	public List<AppointmentType> getAppointmentTypes() {
		return mAllowedAppointmentTypes.mCollection;
	}

	public String getAppointmentSchedulingInstructions() {
		return mAppointmentSchedulingInstructions;
	}

}
