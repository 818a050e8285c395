/*
 * A persisted record for one entry in an immunization's file list, holding names, an edition date,
 * URLs, identifiers and a text status, exposed through getters.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

import java.util.Date;

@DatabaseTable
public class ImmunizationFile extends BasePersistedObject {
    @DatabaseField
    private String mCVX;
    @DatabaseField
    private String mDocumentName;
    @DatabaseField
    private Date mEditionDate;
    @DatabaseField
    private String mEncodedName;
    @DatabaseField
    private String mExternalURL;
    @DatabaseField
    private String mMasterTranslationId;
    @DatabaseField
    private String mStatus;
    @DatabaseField
    private String mURL;
    @DatabaseField
    private String mVaccineInformationSheetId;

    /**
     * ORMLite needs a no-argument constructor to create instances when it reads rows.
     */
    public ImmunizationFile() {
    }

    public String getCVX() {
        return this.mCVX;
    }

    public String getDocumentName() {
        return this.mDocumentName;
    }

    public Date getEditionDate() {
        return this.mEditionDate;
    }

    public String getEncodedName() {
        return this.mEncodedName;
    }

    public String getExternalURL() {
        return this.mExternalURL;
    }

    public String getMasterTranslationId() {
        return this.mMasterTranslationId;
    }

    public String getStatus() {
        return this.mStatus;
    }

    public String getURL() {
        return this.mURL;
    }

    public String getVaccineInformationSheetId() {
        return this.mVaccineInformationSheetId;
    }

    /**
     * Status is the only field with a setter. The others have only getters here and get their
     * values through field access, such as ORMLite loading a row.
     */
    public void setStatus(String value) {
        this.mStatus = value;
    }


}
