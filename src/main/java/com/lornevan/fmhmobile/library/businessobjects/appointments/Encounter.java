/*
 * ORMLite entity recording one encounter: provider and patient ids, provider name, chief
 * complaint, date, encounter type and length of stay. Only the provider id and provider name can
 * be read back through getters.
 */
package com.lornevan.fmhmobile.library.businessobjects.appointments;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.InterfaceId;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;

import java.util.Date;

@DatabaseTable
public final class Encounter extends BaseIDItem {
	/**
	 * Column-name constants so queries can filter encounters by patient or provider without
	 * repeating string literals.
	 */
	public static final String COL_PATIENT_ID = "patientId";
	public static final String COL_PROVIDER_ID = "providerId";
	
	@DatabaseField(columnName = COL_PROVIDER_ID)
	private Id mProvider;
	
	@DatabaseField
	private PersonName mProviderName;
	
	@DatabaseField(columnName = COL_PATIENT_ID)
	private Id mPatientId;
	
	@DatabaseField
	private InterfaceId mInterfaceProviderId;
	
	@DatabaseField
	private ChiefComplaint mChiefComplaint;
	
	@DatabaseField
	private Date mEncounterDate;
	
	@DatabaseField
	private String mEncounterType;
	
	@DatabaseField
	private double mLengthOfStay;
	
	@DatabaseField
	private String mLengthOfStayUnits;
	
	/**
	 * No-argument constructor that ORMLite needs to create instances when reading rows.
	 */
	public Encounter() {
	}

	public Id getProvider() {
		return mProvider;
	}
	
	public PersonName getProviderName() {
		return mProviderName;
	}
}
