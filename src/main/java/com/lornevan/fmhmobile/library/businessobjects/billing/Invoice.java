/*
 * ORMLite entity for one invoice: date, patient and provider names, amounts charged, paid and due,
 * pending flags, status and its list of procedures. Three foreign fields link it to a
 * BillingGroup, and each feeds the matching eager collection on that group, so the owner setter a
 * caller uses decides whether the invoice appears there as pending, paid or unpaid. The procedure
 * list is stored whole in one column. compareTo orders invoices by date, and deidentify replaces
 * the patient name in memory.
 */
package com.lornevan.fmhmobile.library.businessobjects.billing;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.enums.InvoiceStatus;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DatabaseTable
public class Invoice extends BasePersistedObject {	
	
	/**
	 * Column-name constants for queries; COL_PENDING_OWNER, COL_PAID_OWNER and COL_UNPAID_OWNER
	 * hold the id of the owning BillingGroup.
	 */
	public static final String COL_ID = "id";
	public static final String COL_INVOICE_STATUS = "invoice_status";
	public static final String COL_INVOICE_ID = "invoice_id";
	public static final String COL_PENDING_OWNER = "pending_owner";
	public static final String COL_PAY_NOW = "pay_now";
	public static final String COL_PAID_OWNER = "paid_owner";
	public static final String COL_UNPAID_OWNER = "unpaid_owner";
	public static final String COL_INSURANCE_PENDING = "insurance_pending";
	public static final String COL_PATIENT_PENDING = "patient_pending";
	
	@DatabaseField
	private Date mDate; 
	
	@DatabaseField
	private String mPatientName;
	
	@DatabaseField(columnName = COL_INVOICE_ID)
	private String mInvoiceId;
	
	@DatabaseField(columnName = COL_PAY_NOW)
	private double mAmountDueNow;
	
	@DatabaseField
	private double mCharges;
	
	@DatabaseField
	private double mInsurancePayment;
	
	@DatabaseField
	private double mPatientPayment;
	
	@DatabaseField
	private String mInvoicePracticeId;

	/**
	 * Both flags start false, so a new invoice counts as neither pending with insurance nor
	 * awaiting patient payment until they are set.
	 */
	@DatabaseField(columnName = COL_INSURANCE_PENDING)
	private boolean mPendingWithInsurance = false;
	
	@DatabaseField(columnName = COL_PATIENT_PENDING)
	private boolean mPendingPayment = false;

	@DatabaseField
	private String mProcedureName;
	
	@DatabaseField
	private Id mAssociatedOrganization;
	
	@DatabaseField(columnName = COL_INVOICE_STATUS, dataType = DataType.ENUM_STRING)
	private InvoiceStatus mInvoiceStatus;
	
	@DatabaseField
	private String mProviderName;

	/**
	 * foreign = true stores only the group's id in this column; by ORMLite's default, a group read
	 * through this field has only its id filled in.
	 */
	@DatabaseField(columnName = COL_PENDING_OWNER, foreign = true)
	private BillingGroup pendingOwner;
	
	@DatabaseField(columnName = COL_UNPAID_OWNER, foreign = true)
	private BillingGroup unpaidOwner;
	
	@DatabaseField(columnName = COL_PAID_OWNER, foreign = true)
	private BillingGroup paidOwner;
	
	/**
	 * SERIALIZABLE writes the whole list with Java serialization into one column, so
	 * BillingProcedure must be Serializable and the list cannot be queried by its contents. The
	 * initializer gives new invoices an empty list rather than null.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<BillingProcedure> mBillingProcedures = new ArrayList<BillingProcedure>();
	
	/**
	 * Generated on insert; null until the invoice is first saved.
	 */
	@DatabaseField(columnName = COL_ID, generatedId = true)
	private Integer id;
	
	/**
	 * Does not implement Comparable; it orders by date, earlier first, and throws
	 * NullPointerException when this invoice's date is null.
	 */
	public int compareTo( Invoice compareInvoice ) {
		
		return this.mDate.compareTo( compareInvoice.getDate() );
	}
	
	/**
	 * Changes the name in memory only; the stored row keeps the real name unless the invoice is
	 * saved again.
	 */
	public void deidentify(){
		mPatientName = "Patient Name";
	}
	
	public double getAmountDueNow() {
		return mAmountDueNow;
	}

	public Id getAssociatedOrganizationId() {
		return mAssociatedOrganization;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this invoice.
	 */
	public List<BillingProcedure> getBillingProcedures() {
		return mBillingProcedures;
	}

	public double getCharges() {
		return mCharges;
	}

	public Date getDate() {
		return mDate;
	}

	public Integer getId() {
		return id;
	}

	public double getInsurancePayment() {
		return mInsurancePayment;
	}

	public String getInvoiceId() {
		return mInvoiceId;
	}

	public String getInvoicePracticeId() {
		return mInvoicePracticeId;
	}

	public InvoiceStatus getInvoiceStatus() {
		return mInvoiceStatus;
	}

	public BillingGroup getPaidOwner() {
		return paidOwner;
	}

	public String getPatientName() {
		return mPatientName;
	}

	public double getPatientPayment() {
		return mPatientPayment;
	}

	public BillingGroup getPendingOwner() {
		return pendingOwner;
	}

	public boolean getPendingPayment() {
		return mPendingPayment;
	}

	public boolean getPendingWithInsurance() {
		return mPendingWithInsurance;
	}

	public String getProcedureName() {
		return mProcedureName;
	}

	public String getProviderName() {
		return mProviderName;
	}

	public BillingGroup getUnpaidOwner() {
		return unpaidOwner;
	}

	/**
	 * Setting one owner leaves the other two owner fields as they were.
	 */
	public void setPaidOwner(BillingGroup paidOwner) {
		this.paidOwner = paidOwner;
	}

	public void setPendingOwner(BillingGroup pendingOwner) {
		this.pendingOwner = pendingOwner;
	}

	public void setUnpaidOwner(BillingGroup unpaidOwner) {
		this.unpaidOwner = unpaidOwner;
	}
}
