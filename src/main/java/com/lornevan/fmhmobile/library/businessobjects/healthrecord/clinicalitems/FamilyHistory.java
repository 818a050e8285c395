/*
 * Extends HealthCondition with a person name and a family relationship type. Its detail rows are
 * HealthCondition's with a relationship row between status and resolved date, and getDisplayData
 * and getDisplayHeaders must keep matching conditions. Duplicates also need an equal relationship.
 * update writes one column of this item's row directly to the database.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.enums.FamilyRelationshipType;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;

import java.sql.SQLException;
import java.util.ArrayList;

@DatabaseTable
public class FamilyHistory extends HealthCondition {
    @DatabaseField
    private PersonName mFamilyMember;
    @DatabaseField
    private FamilyRelationshipType mFamilyRelationship;

    public FamilyHistory() {
        // Runs after HealthCondition's constructor has set status to Unknown, so a new item starts
        // with both status and relationship Unknown.
        this.setFamilyRelationship(FamilyRelationshipType.Unknown);
    }

    @Override
    public Class<FamilyHistory> getClazz() {
        return FamilyHistory.class;
    }

    /**
     * With the constructor default, the relationship row is present unless the relationship is
     * later set to null.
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
        if (this.getFamilyRelationship() != null) {
            result.add(this.getFamilyRelationship().getFriendlyName());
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
    public ArrayList<String> getDisplayHeaders() {
        ArrayList<String> result = new ArrayList();
        if (this.getProviderId() != null)
            result.add(mContext.getString(R.string.ci_provider));
        if (!this.getSourceData().isEmpty())
            result.add(mContext.getString(R.string.ci_source));
        if (this.getStatus() != null)
            result.add(mContext.getString(R.string.ci_status));
        if (this.getFamilyRelationship() != null)
            result.add(mContext.getString(R.string.ci_relationship));
        if (this.getResolved() != null)
            result.add(mContext.getString(R.string.ci_resolved));
        if (this.getDescription() != null)
            result.add(mContext.getString(R.string.ci_comments));

        return result;
    }

    public FamilyRelationshipType getFamilyRelationship() {
        return mFamilyRelationship;
    }

    @Override
    public String getStatusFriendlyName() {
        return BaseApplication.getContext().getResources().getStringArray(R.array.conditionsType)[2];
    }

    @Override
    public boolean isDuplicateOf(BaseClinicalItem other) {
        return (super.isDuplicateOf(other) && (other instanceof FamilyHistory) && (this.getFamilyRelationship() == ((FamilyHistory) other).getFamilyRelationship()));
    }

    public void setFamilyRelationship(FamilyRelationshipType value) {
        if (mFamilyRelationship != value) {
            mFamilyRelationship = value;
        }
    }

    /**
     * Sets hasUpdatedInformation to false on the row whose _id equals getId(); no field of this
     * object changes. An SQLException is recorded with Crashlytics and not rethrown, so callers
     * get no sign that the update failed.
     */
    public void update() {
        UpdateBuilder updateBuilder = FMHDBHelper.getInstance().getDao(FamilyHistory.class).updateBuilder();
        try {
            updateBuilder.updateColumnValue("hasUpdatedInformation", false).where().eq("_id", getId());
            updateBuilder.update();
        } catch (SQLException exception) {
            BaseApplication.mCrashlytics.recordException(exception);
        }
    }
}
