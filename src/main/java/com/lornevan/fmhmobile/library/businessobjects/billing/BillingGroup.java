/*
 * ORMLite entity for one billing group: its balance, totals, payment vendor, state and the HTML
 * texts for the disabled and support cases. Its invoices come back in three eager foreign
 * collections, each filled from Invoice rows whose matching owner column points at this group, so
 * an invoice's bucket depends on which of its owner fields is set. Three public lists sit beside
 * them without annotations and are not persisted. setOwnerId is the only setter and ties the group
 * to an owner id.
 */
package com.lornevan.fmhmobile.library.businessobjects.billing;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.enums.BillingGroupState;
import com.lornevan.fmhmobile.library.businessobjects.enums.BillingGroupType;
import com.lornevan.fmhmobile.library.businessobjects.enums.PaymentVendorType;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

import java.util.Collection;
import java.util.List;

@DatabaseTable
public class BillingGroup extends BasePersistedObject {

	/**
	 * Column-name constants let queries filter by group name, owner or balance without repeating
	 * literals.
	 */
	public static final String COL_GROUP_NAME = "col_group_name";
	public static final String COL_OWNER_ID = "owner_id";
	public static final String COL_GROUP_BALANCE = "col_group_balance";
	
	@DatabaseField(columnName = COL_GROUP_NAME)
	private String mDescription;
	
	@DatabaseField(columnName = COL_GROUP_BALANCE)
	private double mBalance;
	
	@DatabaseField
	private String mDisabledHtml;
	
	@DatabaseField
	private Id mBillingGroupId;
	
	@DatabaseField(columnName = COL_OWNER_ID)
	private Id ownerId;
	
	/**
	 * ENUM_STRING stores the constant's name, so reordering the enum keeps stored rows readable
	 * but renaming a constant does not.
	 */
	@DatabaseField(dataType=DataType.ENUM_STRING)
	private BillingGroupType mVendorType;
	
	@DatabaseField
	private String mPaymentVendorUrl;
	
	@DatabaseField(dataType=DataType.ENUM_STRING)
	private PaymentVendorType mPaymentVendor;
	
	@DatabaseField
	private String mSupportHtml;
	
	@DatabaseField
	private Id mOrganizationId;
	
	@DatabaseField(dataType=DataType.ENUM_STRING)
	private BillingGroupState mState;
	
	@DatabaseField
	private double mTotalCredits;
	
	@DatabaseField
	private double mTotalCharges;

	/**
	 * Generated by the database on insert; it is the key that the owner columns of Invoice store.
	 */
	@DatabaseField(generatedId = true)
	private int id;
		
	/**
	 * foreignFieldName names the Java field in Invoice, not its column; eager loads all matching
	 * invoices whenever the group is read.
	 */
	@ForeignCollectionField(eager = true, foreignFieldName = "pendingOwner")
	private Collection<Invoice> pendingInvoices;
	
	@ForeignCollectionField(eager = true, foreignFieldName = "paidOwner")
	private Collection<Invoice> paidInvoices;
	
	@ForeignCollectionField(eager = true, foreignFieldName = "unpaidOwner")
	private Collection<Invoice> unpaidInvoices;	

	/**
	 * No DatabaseField annotation, so ORMLite neither saves nor loads these lists.
	 */
	public List<Invoice> mPendingWithInsuranceInvoices;
	public List<Invoice> mPatientResponsibilityInvoices;
	public List<Invoice> mPaidInvoices;
	
	public double getBalance() {
		return mBalance;
	}

	public Id getBillingGroupId() {
		return mBillingGroupId;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getDisabledHtml() {
		return mDisabledHtml;
	}

	public int getId() {
		return id;
	}

	public Id getOrganizationId() {
		return mOrganizationId;
	}

	public Id getOwnerId() {
		return ownerId;
	}

	/**
	 * Returns the eager collection itself, not a copy.
	 */
	public Collection<Invoice> getPaidInvoices() {
		return paidInvoices;
	}

	public PaymentVendorType getPaymentVendor() {
		return mPaymentVendor;
	}

	public String getPaymentVendorUrl() {
		return mPaymentVendorUrl;
	}

	public Collection<Invoice> getPendingInvoices() {
		return pendingInvoices;
	}

	public BillingGroupState getState() {
		return mState;
	}

	public String getSupportHtml() {
		return mSupportHtml;
	}

	public double getTotalCharges() {
		return mTotalCharges;
	}

	public double getTotalCredits() {
		return mTotalCredits;
	}

	public Collection<Invoice> getUnpaidInvoices() {
		return unpaidInvoices;
	}

	public BillingGroupType getVendorType() {
		return mVendorType;
	}

	public void setOwnerId(Id ownerId) {
		this.ownerId = ownerId;
	}
}
