/*
 * A persisted immunization with status, provider name, lists of files and synonyms, a series link
 * and two forms of administration date. Only the fuzzy date is displayed: getDisplayDate, getValue
 * and getDisplayValueString all return it formatted by the base helper, or null when it is absent.
 * getDisplayData and getDisplayHeaders build parallel rows for provider, source, date, status and
 * comments. A stored flag records whether extras have been retrieved.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.enums.ImmunizationStatusType;
import com.lornevan.fmhmobile.library.gson.HiddenForeign;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DatabaseTable
public class Immunization extends BaseClinicalItem<Immunization> {
    @DatabaseField(columnName = "displayDate")
    private Date mAdministeredDate;
    @DatabaseField
    private FuzzyDate mAdministeredDateAsFuzzy;
    @DatabaseField
    private List<ImmunizationFile> mFiles;
    /**
     * Foreign reference to the series row, set through setSeries.
     */
    @DatabaseField(foreign = true)
    @HiddenForeign
    private ImmunizationSeries series;
    @DatabaseField
    private ImmunizationStatusType mStatus;
    @DatabaseField
    private List<ImmunizationSynonym> mSynonyms;
    @DatabaseField
    private PersonName mProviderName;
    @DatabaseField
    private boolean retrievedExtras;

    public Immunization() {
        // New items start with Unknown status, so the status row appears unless status is later
        // set to null.
        setStatus(ImmunizationStatusType.Unknown);
    }

    public Date getAdministeredDate() {
        return this.mAdministeredDate;
    }

    public FuzzyDate getAdministeredDateAsFuzzy() {
        return this.mAdministeredDateAsFuzzy;
    }

    @Override
    public Class<Immunization> getClazz() {
        return Immunization.class;
    }

    public ArrayList<Object> getDisplayData() {
        // Each row is added only when its value is present. Example: no provider id or name, empty
        // source data, patient-entered, no fuzzy date, Unknown status and no description gives the
        // patient-entered label followed by Unknown's name.
        ArrayList result = new ArrayList();
        // A provider id shows the inherited providerName; otherwise the stored PersonName's text
        // is used whenever that name is non-null.
        if (this.getProviderId() != null) {
            result.add(this.providerName);
        } else {
            if (this.getProviderName() != null) {
                result.add(this.getProviderName().toString());
            }
        }

        // With no source data, a patient-entered item fills the source row with the
        // patient-entered label instead.
        if (!this.getSourceData().isEmpty()) {
            result.add(TextUtils.join("\n", this.getSourceData()));
        } else {
            if (this.isPatientEntered()) {
                result.add(this.mContext.getString(R.string.patient_entered));
            }
        }

        if (this.getAdministeredDateAsFuzzy() != null) {
            result.add(super.fuzzyDateToString(this.getAdministeredDateAsFuzzy().getFuzzyDateTimeOffset()));
        }

        if (this.getStatus() != null) {
            result.add(this.getStatus().getFriendlyName());
        }

        if (this.getDescription() != null) {
            result.add(this.getDescription());
        }

        return result;
    }

    @Override
    public String getDisplayDate() {
        // Returns null when there is no fuzzy date; the plain administered date is not used in its
        // place.
        if (this.getAdministeredDateAsFuzzy() == null) {
            return null;
        }
        return super.fuzzyDateToString(this.getAdministeredDateAsFuzzy().getFuzzyDateTimeOffset());
    }

    @Override
    public ArrayList<String> getDisplayHeaders() {
        ArrayList<String> result = new ArrayList<String>();
        if ((this.getProviderName() != null) || (this.getProviderId() != null))
            result.add(mContext.getString(R.string.ci_provider));
        if ((!this.getSourceData().isEmpty())||(this.isPatientEntered()))
            result.add(mContext.getString(R.string.ci_source));
        if (this.getAdministeredDateAsFuzzy() != null)
            result.add(mContext.getString(R.string.hrExportDate));
        if (this.getStatus() != null)
            result.add(mContext.getString(R.string.ci_status));
        if (this.getDescription() != null)
            result.add(mContext.getString(R.string.ci_comments));

        return result;
    }

    @Override
    public String getDisplayValueString() {
        return getDisplayDate();
    }

    public List<ImmunizationFile> getFiles() {
        return this.mFiles;
    }

    public PersonName getProviderName() {
        return this.mProviderName;
    }

    public ImmunizationStatusType getStatus() {
        return mStatus;
    }

    public String getStatusFriendlyName() {
        return mStatus.getFriendlyName();
    }

    public List<ImmunizationSynonym> getSynonyms() {
        return this.mSynonyms;
    }

    /**
     * Same formatted fuzzy date as getDisplayDate; null when there is none.
     */
    @Override
    public String getValue() {
        if (this.getAdministeredDateAsFuzzy() == null) {
            return null;
        }
        return super.fuzzyDateToString(this.getAdministeredDateAsFuzzy().getFuzzyDateTimeOffset());
    }

    public boolean hasRetrievedExtras() {
        return this.retrievedExtras;
    }

    /**
     * Changes only the plain date; the fuzzy date used for display stays as it is.
     */
    public void setAdministeredDate(Date value) {
        if (mAdministeredDate != value) {
            mAdministeredDate = value;
        }
    }

    public void setFiles(List<ImmunizationFile> value) {
        this.mFiles = value;
    }

    public void setHasRetrievedExtras(boolean value) {
        this.retrievedExtras = value;
    }

    public void setProviderName(PersonName value) {
        this.mProviderName = value;
    }

    public void setSeries(ImmunizationSeries series) {
        this.series = series;
    }

    public void setStatus(ImmunizationStatusType value) {
        if (mStatus != value) {
            mStatus = value;
        }
    }

    public void setSynonyms(List<ImmunizationSynonym> value) {
        this.mSynonyms = value;
    }


}
