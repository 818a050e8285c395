/*
 * A persisted health condition with onset and resolved dates and a status that defaults to
 * Unknown. getValue turns the status into text, and getDisplayDate, getDisplayValueString and
 * getStatusFriendlyName all return that text, so the date and value slots show status rather than
 * a date. getDisplayData and getDisplayHeaders build parallel rows that FamilyHistory extends.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.enums.HealthConditionStatusType;

import java.util.ArrayList;
import java.util.Date;

@DatabaseTable
public class HealthCondition extends BaseCondition<HealthCondition> {
    @DatabaseField(columnName = "secondaryDisplayDate")
    private Date mOnset;
    @DatabaseField(columnName = "displayDate")
    private Date mResolved;
    @DatabaseField
    private HealthConditionStatusType mStatus;

    public HealthCondition() {
        this.setStatus(HealthConditionStatusType.Unknown);
    }

    @Override
    public Class<? extends HealthCondition> getClazz() {
        return HealthCondition.class;
    }

    /**
     * Example: no provider id, no source data, status left at Unknown, and no resolved date or
     * description gives one row, Unknown's friendly name.
     */
    public ArrayList<Object> getDisplayData() {
        ArrayList result = new ArrayList();
        if (this.getProviderId() != null) {
            result.add(this.providerName);
        }
        if (!this.getSourceData().isEmpty()) {
            result.add(TextUtils.join("\n", this.getSourceData()));
        }
        if (this.getStatus() != null) {
            result.add(this.getStatus().getFriendlyName());
        }
        if (this.getResolved() != null) {
            result.add(super.dateToStringWithFormat(this.getResolved(), null, ""));
        }
        if (this.getDescription() != null) {
            result.add(super.getDescription());
        }

        return result;
    }

    @Override
    public String getDisplayDate() {
        return getValue();
    }

    /**
     * Same five conditions, in the same order, as getDisplayData, so each label matches the value
     * at its index.
     */
    public ArrayList<String> getDisplayHeaders() {
        ArrayList<String> result = new ArrayList();
        if (this.getProviderId() != null)
            result.add(mContext.getString(R.string.ci_provider));
        if (!this.getSourceData().isEmpty())
            result.add(mContext.getString(R.string.ci_source));
        if (this.getStatus() != null)
            result.add(mContext.getString(R.string.ci_status));
        if (this.getResolved() != null)
            result.add(mContext.getString(R.string.ci_resolved));
        if (this.getDescription() != null)
            result.add(mContext.getString(R.string.ci_comments));

        return result;
    }

    @Override
    public String getDisplayValueString() {
        return getValue();
    }

    public Date getOnset() {
        return mOnset;
    }

    public Date getResolved() {
        return mResolved;
    }

    public HealthConditionStatusType getStatus() {
        return mStatus;
    }

    /**
     * Falls back to Unknown's name when status is null, as getValue does.
     */
    public String getStatusFriendlyName() {
        return getValue();
    }

    @Override
    public String getValue() {
        if (getStatus() == null) {
            return HealthConditionStatusType.Unknown.getFriendlyName();
        }

        return getStatus().getFriendlyName();
    }

    @Override
    public boolean isDuplicateOf(BaseClinicalItem other) {
        return super.isDuplicateOf(other) && (other instanceof HealthCondition) && (this.getStatus() == ((HealthCondition) other).getStatus());
    }

    public void setOnset(Date value) {
        if (mOnset != value) {
            mOnset = value;
        }
    }

    public void setResolved(Date value) {
        if (mResolved != value) {
            mResolved = value;
        }
    }

    public void setStatus(HealthConditionStatusType value) {
        if (mStatus != value) {
            mStatus = value;
        }
    }
}
