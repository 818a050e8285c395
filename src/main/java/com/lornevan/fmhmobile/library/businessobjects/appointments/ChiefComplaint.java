/*
 * ORMLite-persisted entity that stores one free-text description, read and written through a
 * getter and a setter.
 */
package com.lornevan.fmhmobile.library.businessobjects.appointments;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

@DatabaseTable
public final class ChiefComplaint extends BasePersistedObject {
	@DatabaseField
	private String mDescription;
	
	public String getDescription() {
		return mDescription;
	}	
	
	public void setDescription( String description ) {
		
		// Compares references, not string contents, so an equal but distinct string is still
		// assigned.
		if ( mDescription != description ) {
			mDescription = description;
		}
	}
}
