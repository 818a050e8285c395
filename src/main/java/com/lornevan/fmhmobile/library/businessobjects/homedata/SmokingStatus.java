/*
 * Persists one smoking status record with its organization and whether the patient entered it;
 * HealthSummaryModel keeps these in an array and shows the status of the first one.
 */
package com.lornevan.fmhmobile.library.businessobjects.homedata;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

@DatabaseTable
public class SmokingStatus extends BasePersistedObject {
    @DatabaseField
    private String mOrganization;
    @DatabaseField
    private String mStatus;
    @DatabaseField
    private Boolean mIsPatientEntered;
    
    public String getOrganization() {
        return mOrganization;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setOrganization(String aOrganization) {
        this.mOrganization = aOrganization;
    }

    public void setStatus(String aStatus) {
        this.mStatus = aStatus;
    }

}
