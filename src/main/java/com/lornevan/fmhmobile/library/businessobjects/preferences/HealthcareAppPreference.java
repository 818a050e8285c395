/*
 * Persists an app preference row that can belong to a patient in up to three separate roles, home
 * screen, summary screen and auto-added, each through its own foreign Patient column. checkOwner
 * tests a patient id against all three roles, and the key-value settings come back through a
 * foreign collection of HealthcareAppDataSetting rows. equals also lets an Id stand for the
 * preference by matching its application id.
 */
package com.lornevan.fmhmobile.library.businessobjects.preferences;

import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

import java.util.Collection;

@DatabaseTable
public class HealthcareAppPreference extends BasePersistedObject
{
    public static final String COL_APP_ID = "col_app_id";
    public static final String COL_HOME_OWNER = "col_home_owner";
    public static final String COL_SUMMARY_OWNER = "col_summary_owner";
    public static final String COL_AUTOADDED_OWNER = "col_autoadded_owner";

    @DatabaseField(columnName = COL_APP_ID)
    private Id mApplicationId;
    /**
     * Filled by ORMLite when the preference is read through its DAO; it is lazy by default, so
     * iterating it queries the settings table.
     */
    @ForeignCollectionField
    private Collection<HealthcareAppDataSetting> mDataSettings;
    @DatabaseField
    private Id mOrganization;
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = COL_HOME_OWNER, foreign = true)
    private Patient homeScreenOwner;
    @DatabaseField(columnName = COL_SUMMARY_OWNER, foreign = true)
    private Patient summaryScreenOwner;
    @DatabaseField(columnName = COL_AUTOADDED_OWNER, foreign = true)
    private Patient autoAddedOwner;

    /**
     * True when any set role's patient has the given id; only ids are compared, and an id is all
     * ORMLite fills in for these foreign Patients unless they are refreshed.
     */
    public boolean checkOwner(Id patientId)
    {
        return (homeScreenOwner != null && homeScreenOwner.getId().equals(patientId))
                || (summaryScreenOwner != null && summaryScreenOwner.getId().equals(patientId))
                || (autoAddedOwner != null && autoAddedOwner.getId().equals(patientId));
    }

    @Override
    public boolean equals(@Nullable Object o)
    {
        // Compared with an Id, a preference is equal when its application id matches; Id's equals
        // matches back, so collection lookups such as contains(id) find a preference by Id.
        // hashCode is not changed to match.
        if (o instanceof Id)
        {
            return ((Id)o).equals(mApplicationId);
        }
        return super.equals(o);
    }

    public Id getApplicationId()
    {
        return mApplicationId;
    }

    public Collection<HealthcareAppDataSetting> getDataSettings()
    {
        return mDataSettings;
    }

    public int getId()
    {
        return id;
    }

    public Id getOrganization()
    {
        return mOrganization;
    }

    /**
     * Each role is set on its own; passing null removes that role, so checkOwner then skips it.
     */
    public void setAutoAddedOwner(Patient owner)
    {
        this.autoAddedOwner = owner;
    }

    public void setHomeScreenOwner(Patient owner)
    {
        this.homeScreenOwner = owner;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setOrganization(Id organization)
    {
        mOrganization = organization;
    }

    public void setSummaryScreenOwner(Patient owner)
    {
        this.summaryScreenOwner = owner;
    }
}
