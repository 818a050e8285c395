/*
 * Aggregates one patient's health record: thirteen lists of clinical items, plus advanced
 * directives and demographics objects. The constructor fills every list with an empty ArrayList
 * through its setter, so list getters return non-null until a caller passes null to a setter. The
 * two single objects are left null by the constructor. Each getter returns the stored list itself,
 * so callers that add or remove items change the record directly, and each setter swaps in the
 * caller's list instead of copying it.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord;

import com.lornevan.fmhmobile.library.businessobjects.BaseItem;
import com.lornevan.fmhmobile.library.businessobjects.demographics.AdvancedDirectives;
import com.lornevan.fmhmobile.library.businessobjects.demographics.PatientDemographics;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Allergy;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.FamilyHistory;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.HealthCondition;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.ImmunizationSeries;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.LabOrder;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Medication;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.NotesDocuments;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Prescription;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Procedure;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.SocialHistory;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Vital;

import java.util.ArrayList;
import java.util.List;

public class HealthRecord extends BaseItem
{
	/**
	 * Several getter and setter names differ from the field they use: getFamilyHistory uses
	 * mFamilyHealthConsiderations, getSocialHistory uses mPersonalHealthConsiderations, getOrders
	 * uses mResults, and getPhysicianNotes uses mNotes.
	 */
	private List<HealthCondition> mHealthConditions;
	private List<Allergy> mAllergies;
	private List<FamilyHistory> mFamilyHealthConsiderations;
	private List<ImmunizationSeries> mImmunizationSeries;
	/**
	 * mFmhAdvancedDirectives and mDemographics are only read in this class, so they hold whatever
	 * the constructor left, which is null.
	 */
	private AdvancedDirectives mFmhAdvancedDirectives;
	private PatientDemographics mDemographics;
	private List<LabOrder> mResults;
	private List<Medication> mMedications;
	private List<NotesDocuments> mNotes;
	private List<Prescription> mPrescriptions;
	private List<Procedure> mProcedures;
	private List<SocialHistory> mPersonalHealthConsiderations;
	private List<Vital> mVitals;
	/**
	 * mNotes, mDocuments and mClinicalFiles all hold NotesDocuments items but are kept as three
	 * separate lists, each with its own getter and setter.
	 */
	private List<NotesDocuments> mDocuments;
	private List<NotesDocuments> mClinicalFiles;

	/**
	 * Order does not matter here: each call sets an independent field. The empty lists let callers
	 * add items without null checks.
	 */
	public HealthRecord(){
		setHealthConditions(new ArrayList<HealthCondition>());
		setAllergies(new ArrayList<Allergy>());
		setFamilyHistory(new ArrayList<FamilyHistory>());
		setImmunizationSeries(new ArrayList<ImmunizationSeries>());
		setOrders(new ArrayList<LabOrder>());
		setMedications(new ArrayList<Medication>());
		setPhysicianNotes(new ArrayList<NotesDocuments>());
		setPrescriptions(new ArrayList<Prescription>());
		setProcedures(new ArrayList<Procedure>());
		setSocialHistory(new ArrayList<SocialHistory>());
		setVitals(new ArrayList<Vital>());
		setDocuments(new ArrayList<NotesDocuments>());
		setClinicalFiles(new ArrayList<NotesDocuments>());
	}

	public AdvancedDirectives getAdvancedDirectives() {
		return mFmhAdvancedDirectives;
	}

	public List<Allergy> getAllergies() {
		return mAllergies;
	}

	public List<NotesDocuments> getClinicalFiles() {
		return mClinicalFiles;
	}

	public PatientDemographics getDemographics() {
		return mDemographics;
	}

	public List<NotesDocuments> getDocuments() {
		return mDocuments;
	}

	public List<FamilyHistory> getFamilyHistory() {
		return mFamilyHealthConsiderations;
	}

	public List<HealthCondition> getHealthConditions() {
		return mHealthConditions;
	}

	public List<ImmunizationSeries> getImmunizationSeries() {
		return mImmunizationSeries;
	}

	public List<Medication> getMedications() {
		return mMedications;
	}

	/**
	 * Returns the LabOrder list kept in mResults. setOrders is the matching setter.
	 */
	public List<LabOrder> getOrders() {
		return mResults;
	}

	public List<NotesDocuments> getPhysicianNotes() {
		return mNotes;
	}

	public List<Prescription> getPrescriptions() {
		return mPrescriptions;
	}

	public List<Procedure> getProcedures() {
		return mProcedures;
	}

	public List<SocialHistory> getSocialHistory() {
		return mPersonalHealthConsiderations;
	}

	public List<Vital> getVitals() {
		return mVitals;
	}

	/**
	 * The != test compares references, so assigning the same list again does nothing. With a
	 * different list, including null, the field takes the new reference.
	 */
	public void setAllergies(List<Allergy> allergies) {
		if (mAllergies != allergies) {
			mAllergies = allergies;
		}
	}

	/**
	 * Unlike the other list setters, this one assigns with no reference check. The result is the
	 * same either way.
	 */
	public void setClinicalFiles(List<NotesDocuments> mClinicalFiles) {
		this.mClinicalFiles = mClinicalFiles;
	}

	public void setDocuments(List<NotesDocuments> mDocuments) {
		if (this.mDocuments != mDocuments)
			this.mDocuments = mDocuments;
	}

	public void setFamilyHistory(List<FamilyHistory> familyHistory) {
		if (mFamilyHealthConsiderations != familyHistory) {
			mFamilyHealthConsiderations = familyHistory;
		}
	}

	public void setHealthConditions(List<HealthCondition> healthConditions) {
		if (mHealthConditions != healthConditions) {
			mHealthConditions = healthConditions;
		}
	}

	public void setImmunizationSeries(
			List<ImmunizationSeries> immunizationSeries) {
		if (mImmunizationSeries != immunizationSeries) {
			mImmunizationSeries = immunizationSeries;
		}
	}

	public void setMedications(List<Medication> medications) {
		if (mMedications != medications)
			mMedications = medications;
	}

	public void setOrders(List<LabOrder> results) {
		if (mResults != results)
			mResults = results;
	}

	public void setPhysicianNotes(List<NotesDocuments> physicianNotes) {
		if (mNotes != physicianNotes)
			mNotes = physicianNotes;
	}

	public void setPrescriptions(List<Prescription> prescriptions) {
		if (mPrescriptions != prescriptions)
			mPrescriptions = prescriptions;
	}

	public void setProcedures(List<Procedure> procedures) {
		if (mProcedures != procedures)
			mProcedures = procedures;
	}

	public void setSocialHistory(List<SocialHistory> socialHistory) {
		if (mPersonalHealthConsiderations != socialHistory)
			mPersonalHealthConsiderations = socialHistory;
	}

	public void setVitals(List<Vital> vitals) {
		if (mVitals != vitals)
			mVitals = vitals;
	}
}
