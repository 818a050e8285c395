/*
 * A persisted synonym record for an immunization, holding a code, descriptions, a translation id,
 * the synonym text and three synonym type strings, exposed through getters.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

@DatabaseTable
public class ImmunizationSynonym extends BasePersistedObject {
    @DatabaseField
    private String mCVX;
    @DatabaseField
    private String mDescription;
    @DatabaseField
    private String mImmunizationDescription;
    @DatabaseField
    private String mMasterTranslationId;
    @DatabaseField
    private String mSynonym;
    @DatabaseField
    private String mSynonymType1;
    @DatabaseField
    private String mSynonymType2;
    @DatabaseField
    private String mSynonymType3;

    /**
     * ORMLite needs a no-argument constructor to create instances when it reads rows.
     */
    public ImmunizationSynonym() {
    }

    public String getCVX() {
        return this.mCVX;
    }

    public String getDescription() {
        return this.mDescription;
    }

    public String getImmunizationDescription() {
        return this.mImmunizationDescription;
    }

    public String getMasterTranslationId() {
        return this.mMasterTranslationId;
    }

    public String getSynonym() {
        return this.mSynonym;
    }

    public String getSynonymType1() {
        return this.mSynonymType1;
    }

    public String getSynonymType2() {
        return this.mSynonymType2;
    }

    public String getSynonymType3() {
        return this.mSynonymType3;
    }

    /**
     * Description is the only field with a setter; every other field has just a getter in this
     * class.
     */
    public void setDescription(String value) {
        this.mDescription = value;
    }

}
