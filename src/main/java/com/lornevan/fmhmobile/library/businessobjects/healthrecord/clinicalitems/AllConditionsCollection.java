/*
 * Plain holder for four health-record lists: conditions, procedures, family history and social
 * history. The empty constructor leaves all four fields null, so each getter returns null until
 * its setter has run. Setters keep the caller's list reference instead of copying it, so later
 * changes to that list show through the getter, which returns the same object.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems;

import java.util.List;

public class AllConditionsCollection
    {
	public AllConditionsCollection()
	    {
	    }

	public List<FamilyHistory> getFamilyHistory()
	    {
		return mFamilyHistoryCollection;
	    }

	public List<HealthCondition> getHealthConditions()
	    {
		return mConditionsCollection;
	    }

	public List<Procedure> getProcedures()
	    {
		return mProceduresCollection;
	    }

	public List<SocialHistory> getSocialHistory()
	    {
		return mSocialHistoryCollection;
	    }

	public void setFamilyHistory(
	    List<FamilyHistory> familyHistoryCollection)
	    {
		this.mFamilyHistoryCollection = familyHistoryCollection;
	    }

	public void setHealthConditions(
	    List<HealthCondition> conditionCollection)
	    {
		this.mConditionsCollection = conditionCollection;
	    }

	public void setProcedures(List<Procedure> proceduresCollection)
	    {
		this.mProceduresCollection = proceduresCollection;
	    }

	public void setSocialHistory(List<SocialHistory> mSocialHistoryCollection)
	    {
		this.mSocialHistoryCollection = mSocialHistoryCollection;
	    }

	// <editor-fold desc="Schema Declarations">
	private List<HealthCondition> mConditionsCollection;

	private List<Procedure> mProceduresCollection;

	private List<FamilyHistory> mFamilyHistoryCollection;

	private List<SocialHistory> mSocialHistoryCollection;
	// </editor-fold>
    }
