/*
 * Stores a medication's persisted details, such as dose, form, names, directions and status, on
 * top of BaseClinicalItem, and turns them into detail rows. getDisplayData and getDisplayHeaders
 * test the same conditions in the same order, so each header sits at the same index as its value,
 * and a change to one must be copied to the other. The renewal-provider list is filled here
 * through addProviderThatCanRenew, which asks PatientDataStore's access helper about each
 * provider. The duplicate test extends the base one with an equal status.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore;
import com.lornevan.fmhmobile.library.businessobjects.enums.MedicationStatusType;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMedication<T> extends BaseClinicalItem<T> {
    /**
     * Column name under which mStatus is stored; it is public, so other classes can refer to that
     * column through this constant.
     */
    public static final String COL_RX_STATUS = "rxStatus";
    @DatabaseField
    private String mDose;
    @DatabaseField
    private String mForm;
    @DatabaseField
    private String mMedicalName;
    @DatabaseField
    private PersonName mProviderName;
    @DatabaseField(columnName = COL_RX_STATUS)
    protected MedicationStatusType mStatus;
    @DatabaseField
    private String mStrength;
    @DatabaseField
    private String mUnits;
    @DatabaseField
    private String mCommonName;
    @DatabaseField
    private String mSignaturaLine1;
    @DatabaseField
    private String mSignaturaLine2;
    /**
     * Starts empty. When filled through addProviderThatCanRenew it never holds null or the same id
     * twice.
     */
    @DatabaseField
    private List<Id> providersThatCanRenew = new ArrayList<>();

    public BaseMedication() {
    }

    /**
     * Adds the id only when it is non-null, not already present (contains uses Id.equals), an
     * access helper exists, and that helper's canRxRenewal accepts it. In every other case the
     * call does nothing and reports nothing.
     */
    public void addProviderThatCanRenew(Id providerId) {
        if (providerId != null && !providersThatCanRenew.contains(providerId) &&
            PatientDataStore.getAccessHelper() != null) {

            if (PatientDataStore.getAccessHelper().canRxRenewal(providerId)) {
                providersThatCanRenew.add(providerId);
            }

        }
    }

    /**
     * A null list is ignored, and each element goes through the single-id overload, so null,
     * repeated or rejected ids are skipped one at a time.
     */
    public void addProviderThatCanRenew(List<Id> providers) {
        if (providers == null) return;
        for (Id provider : providers) {
            addProviderThatCanRenew(provider);
        }
    }

    @Override
    public ArrayList<Object> getDisplayData() {
        ArrayList result = new ArrayList<Object>();

            // A provider id wins, so the inherited providerName is shown and mProviderName is
            // ignored. Without an id, the stored name is shown only when its text is non-empty.
            if (this.getProviderId() != null) {
                result.add(providerName);
            } else {
                if (mProviderName != null) {
                    if (!TextUtils.isEmpty(mProviderName.toString())) {
                        result.add(mProviderName.toString());
                    }
                }
            }

        if (!this.getSourceData().isEmpty())
            result.add(TextUtils.join("\n", this.getSourceData()));
        if (this.getSignaturaLine1() != null)
            result.add(this.getSignaturaLine1());
        if (this.getStatus() != null)
            result.add(this.getStatus().getFriendlyName());
        // getRefills returns null in this class, so this row appears only when a subclass
        // overrides it.
        if (this.getRefills() != null)
            result.add(Integer.toString(this.getRefills()));
        if (this.getDescription() != null)
                result.add(this.getDescription());

        return result;
    }

    @Override
    public ArrayList<String> getDisplayHeaders() {
        ArrayList<String> result = new ArrayList<String>();

        if (this.getProviderId() == null) {
            if (mProviderName != null) {
                if (!TextUtils.isEmpty(mProviderName.toString())) {
                    result.add(mContext.getString(R.string.ci_provider));
                }
            }
        } else {
            result.add(mContext.getString(R.string.ci_provider));
        }

        if ((!this.getSourceData().isEmpty()))
            result.add(mContext.getString(R.string.ci_source));
        if (this.getSignaturaLine1() != null)
            result.add(mContext.getString(R.string.ci_directions));
        if (this.getStatus() != null)
            result.add(mContext.getString(R.string.ci_status));
        if (this.getRefills() != null)
            result.add(mContext.getString(R.string.ci_refills));
        if (this.getDescription() != null)
            result.add(mContext.getString(R.string.ci_comments));

        return result;
    }

    public final String getDose() {
        return mDose;
    }

    public final String getForm() {
        return mForm;
    }

    public final String getMedicalName() {
        return mMedicalName;
    }

    public final PersonName getProviderName() {
        return mProviderName;
    }

    /**
     * Returns the stored list itself, so a caller that adds to it bypasses the checks in
     * addProviderThatCanRenew.
     */
    public List<Id> getProvidersThatCanRenew() {
        return providersThatCanRenew;
    }

    public Integer getRefills() {
        return null;
    }

    public final String getSignaturaLine1() {
        return mSignaturaLine1;
    }

    public final String getSignaturaLine2() {
        return mSignaturaLine2;
    }

    public final MedicationStatusType getStatus() {
        return mStatus;
    }

    public final String getStrength() {
        return mStrength;
    }

    public final String getUnits() {
        return mUnits;
    }

    /**
     * A null status gives false, as does any status other than Active.
     */
    public final boolean isActive() {
        return (mStatus == MedicationStatusType.Active);
    }

    @Override
    public boolean isDuplicateOf(BaseClinicalItem other) {
        return super.isDuplicateOf(other) && (other instanceof BaseMedication) && (this.getStatus() == ((BaseMedication) other).getStatus());
    }

    public final void setStatus(MedicationStatusType value) {
        if (mStatus != value) {
            mStatus = value;
        }
    }

    @Override
    public String toString() {
        return this.getName();
    }
}
