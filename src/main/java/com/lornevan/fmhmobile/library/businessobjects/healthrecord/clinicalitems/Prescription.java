/*
 * Models a prescription as a BaseMedication, holding dispensing details such as the DEA number,
 * supply counts, refills, expiration date and previous provider ids. The constructor sets the
 * status to Unknown. The entered date, stored in the displayDate column, drives both
 * getDisplayDate, formatted as MM/dd/yyyy, and getValue, where null is passed as the format so the
 * helper chooses the pattern.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.enums.MedicationStatusType;

import java.util.Date;
import java.util.List;

@DatabaseTable public class Prescription extends BaseMedication<Prescription>
{
    /**
     * Public so that queries can name the refills column without repeating the string.
     */
    public static final String COL_RX_REFILLS = "rx_refills";
    @DatabaseField private Id mAssociatedMedication;
    @DatabaseField private String mDEANumber;
    @DatabaseField private Integer mDaysSupply;
    @DatabaseField private Integer mDaysToTake;
    /**
     * Shares the column name displayDate with Medication's administered date.
     */
    @DatabaseField(columnName = "displayDate")    private Date mEnteredDate;
    @DatabaseField private Date mExpirationDate;
    @DatabaseField private String mInscription;
    @DatabaseField private List<Id> mPreviousProviderIds;
    @DatabaseField private String mPrescriptionNumber;
    /**
     * Integer fields can hold null, so an absent count stays distinct from 0; getRefills overrides
     * the parent accessor and returns this value.
     */
    @DatabaseField(columnName = COL_RX_REFILLS) private Integer mRefills;
    @DatabaseField private Integer mThirtyDaysSupplyCount;
    @DatabaseField private Integer mTotalCount;
    @DatabaseField private String mSpecialInstructions;


    public Prescription()
    {
        super();
        this.setStatus(MedicationStatusType.Unknown);
    }

    public Id getAssociatedMedication()
    {
        return mAssociatedMedication;
    }
    
    @Override public Class<Prescription> getClazz()
    {
        return Prescription.class;
    }
    
    public String getDEANumber()
    {
        return mDEANumber;
    }
    
    public Integer getDaysSupply()
    {
        return mDaysSupply;
    }
    
    public Integer getDaysToTake()
    {
        return mDaysToTake;
    }
    
    @Override public String getDisplayDate()
    {

        return super.dateToStringWithFormat(getEnteredDate(), "MM/dd/yyyy", "");
    }
    
    public Date getEnteredDate()
    {
        return mEnteredDate;
    }
    
    public Date getExpirationDate()
    {
        return mExpirationDate;
    }
    
    public String getInscription()
    {
        return mInscription;
    }
    
    public String getPrescriptionNumber()
    {
        return mPrescriptionNumber;
    }

    public List<Id> getPreviousProviderIds() {
        return mPreviousProviderIds;
    }

    @Override public Integer getRefills()
    {
        return mRefills;
    }
    
    public String getSpecialInstructions()
    {
        return mSpecialInstructions;
    }
    
    @Override
    public String getStatusFriendlyName() {
        // Falls back from the friendly name to the enum's toString, and to "" when no status is
        // set, in the same way as Medication.
        if (mStatus != null) {
            if (mStatus.getFriendlyName() != null) {
                return mStatus.getFriendlyName();
            }
            else {
                return mStatus.toString();
            }
        }
        else {
            return "";
        }
    }

    public Integer getThirtyDaysSupplyCount()
    {
        return mThirtyDaysSupplyCount;
    }
    
    public Integer getTotalCount()
    {
        return mTotalCount;
    }
    
    @Override public String getValue()
    {
        // Passing null as the format leaves the pattern to dateToStringWithFormat, unlike
        // getDisplayDate, which fixes MM/dd/yyyy; "" is passed as the fallback.
        return super.dateToStringWithFormat(getEnteredDate(), null, "");
    }

    public void setPreviousProviderIds(List<Id> previousProviderIds) {
        mPreviousProviderIds = previousProviderIds;
    }
}
