/*
 * ORMLite entity holding one organization's billing settings for an owner: a guarantor id and
 * whether credits count toward the balance due. Two setters link a row to its organization and its
 * owner; the guarantor id and the credit flag have no setters.
 */
package com.lornevan.fmhmobile.library.businessobjects.billing;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

@DatabaseTable
public class OrganizationSettings extends BasePersistedObject {

	/**
	 * Column-name constants for queries that look up settings by owner, by organization or by the
	 * credit flag.
	 */
	public static final String COL_OWNER_ID = "owner_id";
	public static final String COL_ORG_ID = "organization_id";
	public static final String COL_CALCULATE_CREDITS = "calculate_credits";
	
	@DatabaseField(generatedId = true)
	private int id;
	
	@DatabaseField(columnName = COL_ORG_ID)
	private Id organizationId;
	
	@DatabaseField(columnName = COL_OWNER_ID)
	private Id ownerId;
	
	@DatabaseField
	private String mGuarantorId;
	
	/**
	 * Defaults to false for a new instance until a value is loaded from a row.
	 */
	@DatabaseField(columnName= COL_CALCULATE_CREDITS)
	private boolean mCalculateCreditsInBalanceDue;

	public String getGuarantorId() {
		return mGuarantorId;
	}

	public Id getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(Id i) {
		this.organizationId = i;

	}

	public void setOwnerId(Id i) {
		this.ownerId = i;
		
	}
}
