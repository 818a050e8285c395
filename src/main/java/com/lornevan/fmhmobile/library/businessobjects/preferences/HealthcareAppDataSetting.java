/*
 * Stores one key-value setting as an ORMLite row linked to the HealthcareAppPreference that owns
 * it.
 */
package com.lornevan.fmhmobile.library.businessobjects.preferences;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

@DatabaseTable
public class HealthcareAppDataSetting extends BasePersistedObject
{
    public static final String COL_OWNING_PREFERENCE = "col_owning_preference";

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String mSettingKey;
    @DatabaseField
    private String mSettingValue;
    /**
     * Holds only the owning preference's id; ORMLite uses this foreign field to fill that
     * preference's mDataSettings collection, so a setting saved without an owner is not found
     * through any preference.
     */
    @DatabaseField(columnName = COL_OWNING_PREFERENCE, foreign = true)
    private HealthcareAppPreference ownerPreference_id;

    public int getId()
    {
        return id;
    }

    public HealthcareAppPreference getOwnerPreference()
    {
        return ownerPreference_id;
    }

    public String getSettingKey()
    {
        return mSettingKey;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setOwnerPreference(HealthcareAppPreference ownerPreference)
    {
        this.ownerPreference_id = ownerPreference;
    }
}
