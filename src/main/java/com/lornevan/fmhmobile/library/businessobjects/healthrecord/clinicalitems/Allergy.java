/*
 * Persists an allergy as an ORMLite table row and formats it for display. The constructor defaults
 * the type to "Unknown" and both dates to epoch zero. getDisplayHeaders and getDisplayData build
 * two parallel lists under the same conditions in the same order, so the header at each index
 * labels the value at that index. Duplicate checks and status text build on BaseClinicalItem.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.enums.AllergyStatusType;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.support.AllergyReaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

@DatabaseTable
public class Allergy extends BaseClinicalItem<Allergy> {

    @DatabaseField
    private String mAllergyType;

    /**
     * Stored in the column named displayDate, and getDisplayDate formats this same value.
     */
    @DatabaseField(columnName="displayDate")
    private Date mOnset;

    @DatabaseField
    private Date mResolved;

    @DatabaseField
    private AllergyStatusType mStatus;

    /**
     * Reactions use the concrete AllergicReactionList type declared at the bottom of this class.
     * getReactions exposes it as a List.
     */
    @DatabaseField
    private AllergicReactionList mReactions;

    public Allergy() {
        super();
        // Epoch zero is later than the cutoff in dateToStringWithFormat, so a default onset still
        // formats as a real date rather than the fallback text.
        setResolved(new Date(0));
        setOnset(new Date(0));
        setAllergyType("Unknown");
    }

    public String getAllergyType() {
        return mAllergyType;
    }

    @Override
    public Class<Allergy> getClazz() {
        return Allergy.class;
    }

    /**
     * Each value is added only under the same condition that adds its header in getDisplayHeaders.
     * Changing one method without the other shifts every later label. providerName is filled by
     * prepare(), so it can be null here when prepare() has not run even though getProviderId() is
     * set.
     */
    @Override
    public ArrayList<Object> getDisplayData() {
        ArrayList<Object> displayData = new ArrayList<>();

        displayData.add(getAllergyType());
        if (getProviderId() != null)
            displayData.add(providerName);
        if (!getSourceData().isEmpty())
            displayData.add(TextUtils.join("\n", getSourceData()));
        if(getStatus() != null)
            displayData.add(getStatus().getFriendlyName());
        if (getOnset() != null)
            displayData.add(dateToStringWithFormat(getOnset(), null, ""));
        // Reactions go in as a nested list of reaction names rather than a joined string.
        if(getReactions() != null){
            ArrayList<String> reactions = new ArrayList<>();
            if(getReactions() != null)
                for (AllergyReaction reaction : getReactions())
                    reactions.add(reaction.getName());

            displayData.add(reactions);
        }
        if (getDescription() != null)
            displayData.add(getDescription());

        return displayData;
    }

    @Override
    public String getDisplayDate() {
        // Uses the UTC formatter in the base class. A null onset gives an empty string.
        return dateToStringWithFormat(getOnset(), "MM/dd/yyyy", "");
    }

    /**
     * mContext comes from the base constructor and resolves each label from string resources.
     */
    @Override
    public ArrayList<String> getDisplayHeaders() {
        ArrayList<String> headers = new ArrayList<>();

        headers.add(mContext.getString(R.string.ci_allergy_type));

        if (getProviderId() != null)
            headers.add(mContext.getString(R.string.ci_provider));
        if (!getSourceData().isEmpty())
            headers.add(mContext.getString(R.string.ci_source));
        if(getStatus() != null)
            headers.add(mContext.getString(R.string.ci_status));
        if (getOnset() != null)
            headers.add(mContext.getString(R.string.ci_onset));
        if (getReactions() != null)
            headers.add(mContext.getString(R.string.ci_allergic_reactions));
        if (getDescription() != null)
            headers.add(mContext.getString(R.string.ci_comments));

        return headers;
    }

    public Date getOnset() {
        return mOnset;
    }

    public List<AllergyReaction> getReactions() {
        return mReactions;
    }

    public Date getResolved() {
        return mResolved;
    }

    public AllergyStatusType getStatus() {
        return mStatus;
    }

    @Override
    public String getStatusFriendlyName()
    {
        return mStatus.getFriendlyName();
    }

    @Override
    public String getValue()
    {
        return getAllergyType() != null ? getAllergyType() : null;
    }

    /**
     * Needs the base identifier match, the same runtime class and the same status. With an Allergy
     * argument, a shared SNOMED id but different statuses gives false.
     */
    @Override
    public boolean isDuplicateOf(BaseClinicalItem item)
    {
        return super.isDuplicateOf(item) &&
				item instanceof Allergy &&
                getStatus() == ((Allergy)item).getStatus();
    }

    public void setAllergyType(String mAllergyType) {
        if (this.mAllergyType != mAllergyType)
            this.mAllergyType = mAllergyType;
    }

    public void setOnset(Date mOnset) {
        if (this.mOnset != mOnset)
            this.mOnset = mOnset;
    }

    public void setResolved(Date mResolved) {
        if (this.mResolved != mResolved)
            this.mResolved = mResolved;
    }

    public void setStatus(AllergyStatusType mStatus) {
        if (this.mStatus != mStatus)
            this.mStatus = mStatus;
    }

    /**
     * A named LinkedList subtype gives the reactions field a concrete class to declare.
     */
    public static class AllergicReactionList extends LinkedList<AllergyReaction> {
    }
}
