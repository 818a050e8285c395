/*
 * Maps one insurance policy to an ORMLite table: each annotated field is a column, and the getters
 * and setters only read and write those fields, with no validation or defaults. A policy links to
 * its owning Patient through a foreign column that holds that patient's id, so policies can be
 * queried per patient using the public column-name constants. Fields without an explicit
 * columnName are stored under ORMLite's default column name, which is the field name itself, so
 * renaming such a field changes the schema.
 */
package com.lornevan.fmhmobile.library.businessobjects.insurance;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.SocialSecurityNumber;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.Address;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.enums.RelationshipType;

import java.util.Date;

@DatabaseTable
public class BaseInsurancePolicy extends BaseIDItem
{
    /**
     * Exposed so queries can name these columns; the strings must stay in step with the columnName
     * values below, since stored rows use them.
     */
    public static final String COL_ORIGINAL_ID = "col_original_id";
    public static final String COL_INSURANCE_ORDER = "col_insurance_order";
    public static final String COL_POLICY_OWNER = "col_policy_owner";

    @DatabaseField(columnName = COL_ORIGINAL_ID)
    private Id originalId;
    @DatabaseField
    private Address mAddress;
    /**
     * A primitive double, so a policy whose co-pay was never set stores and reads back 0.0 rather
     * than null.
     */
    @DatabaseField
    private double mCoPay;
    @DatabaseField
    private Date mEffectiveDate;
    @DatabaseField
    private String mEmployer;
    @DatabaseField
    private Address mEmployerAddress;
    @DatabaseField
    private String mGroupNumber;
    @DatabaseField
    private String mInsuranceName;
    @DatabaseField
    private String mInsurerOrganization;
    /**
     * Stored as-is in col_insurance_order; nothing here checks its range or uniqueness, and an
     * unset value reads as 0.
     */
    @DatabaseField(columnName = COL_INSURANCE_ORDER)
    private int order;
    /**
     * ORMLite keeps only the patient's id in this column and by default neither creates nor fully
     * loads the Patient, so the patient must already be saved before this policy is.
     */
    @DatabaseField(columnName = COL_POLICY_OWNER, foreign = true)
    private Patient ownerPatient_id;
    /**
     * ORMLite stores an enum by its constant name by default, so renaming a RelationshipType
     * constant leaves existing rows holding a name with no matching constant.
     */
    @DatabaseField
    private RelationshipType mRelationship;
    @DatabaseField
    private Address mSubscriberAddress;
    @DatabaseField
    private Date mSubscriberDateOfBirth;
    @DatabaseField
    private PersonName mSubscriberName;
    @DatabaseField
    private String mSubscriberNumber;
    @DatabaseField
    private SocialSecurityNumber mSubscriberSocialSecurityNumber;
    @DatabaseField
    private Date mTerminationDate;

    public Address getAddress() { return mAddress; }
    public double getCoPay() { return mCoPay; }
    public Date getEffectiveDate() { return mEffectiveDate; }
    public String getEmployer() { return mEmployer; }
    public Address getEmployerAddress() { return mEmployerAddress; }
    public String getGroupNumber() { return mGroupNumber; }
    public String getInsuranceName() { return mInsuranceName; }
    public String getInsurerOrganization() { return mInsurerOrganization; }
    public int getOrder(){return order; }
    public Id getOriginalId(){return originalId;}
    /**
     * Returns the foreign Patient as ORMLite loaded it: after a query only its id is filled in
     * until it is refreshed through its own DAO.
     */
    public Patient getOwnerPatient(){return ownerPatient_id;}
    public RelationshipType getRelationship(){return mRelationship;}
    public Address getSubscriberAddress() { return mSubscriberAddress; }
    public Date getSubscriberDateOfBirth() { return mSubscriberDateOfBirth; }
    public PersonName getSubscriberName() { return mSubscriberName; }
    public String getSubscriberNumber() { return mSubscriberNumber; }
    public SocialSecurityNumber getSubscriberSocialSecurityNumber() { return mSubscriberSocialSecurityNumber; }
    public Date getTerminationDate() { return mTerminationDate; }

    public void setAddress(Address mAddress)
    {
       this.mAddress = mAddress;
    }

    public void setCoPay(double mCoPay) {
        this.mCoPay = mCoPay;
    }

    public void setEffectiveDate(Date mEffectiveDate) {
        this.mEffectiveDate = mEffectiveDate;
    }

    public void setEmployer(String mEmployer) {
        this.mEmployer = mEmployer;
    }

    public void setEmployerAddress(Address mEmployerAddress) {
        this.mEmployerAddress = mEmployerAddress;
    }

    public void setGroupNumber(String mGroupNumber) {
        this.mGroupNumber = mGroupNumber;
    }

    public void setInsuranceName(String mInsuranceName) {
        this.mInsuranceName = mInsuranceName;
    }

    public void setInsurerOrganization(String mInsurerOrganization) {
        this.mInsurerOrganization = mInsurerOrganization;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setOriginalId(Id id) {
        this.originalId = id;
    }

    /**
     * Only the given patient's id is persisted; passing null clears the owner column.
     */
    public void setOwnerPatient(Patient patient) {
        this.ownerPatient_id = patient;
    }

    public void setRelationship(RelationshipType relationshipType) {
        this.mRelationship = relationshipType;
    }

    public void setSubscriberAddress(Address mSubscriberAddress) {
        this.mSubscriberAddress = mSubscriberAddress;
    }

    public void setSubscriberDateOfBirth(Date mSubscriberDateOfBirth) {
        this.mSubscriberDateOfBirth = mSubscriberDateOfBirth;
    }

    public void setSubscriberName(PersonName mSubscriberName) {
        this.mSubscriberName = mSubscriberName;
    }

    public void setSubscriberNumber(String mSubscriberNumber) {
        this.mSubscriberNumber = mSubscriberNumber;
    }

    public void setSubscriberSocialSecurityNumber(SocialSecurityNumber mSubscriberSocialSecurityNumber) {
        this.mSubscriberSocialSecurityNumber = mSubscriberSocialSecurityNumber;
    }

    public void setTerminationDate(Date mTerminationDate) {
        this.mTerminationDate = mTerminationDate;
    }
}
