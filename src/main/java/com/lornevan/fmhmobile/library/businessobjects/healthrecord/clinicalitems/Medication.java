/*
 * Models an administered medication whose date is stored in the displayDate column. The
 * constructor sets the status to Unknown, and both getStatusFriendlyName and getValue return the
 * status's friendly name, else its toString, else "" when the status is null.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.businessobjects.enums.MedicationStatusType;

import java.util.Date;

@DatabaseTable public class Medication extends BaseMedication<Medication>
{
    @DatabaseField(columnName = "displayDate")
    private Date mAdministered;

    public Medication()
    {
        super();
        this.setStatus(MedicationStatusType.Unknown);
    }

    @Override public Class<Medication> getClazz()
    {
        return Medication.class;
    }

    @Override public String getDisplayDate()
    {
        // Always empty, so lists show no date for medications even when mAdministered is set.
        return "";
    }

    @Override
    public String getStatusFriendlyName() {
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

    @Override
    public String getValue()
    {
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
}
