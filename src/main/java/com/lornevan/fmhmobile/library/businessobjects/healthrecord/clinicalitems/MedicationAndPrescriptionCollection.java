/*
 * Holder for a medication list and a prescription list. Both stay null until their setters run,
 * because the constructor assigns nothing. The setters keep the given list reference without
 * copying it, so the getters return that same list object.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems;

import java.util.List;

public class MedicationAndPrescriptionCollection
    {
	public MedicationAndPrescriptionCollection()
	    {
	    }

	public List<Medication> getMedications()
	    {
		return mMedicationCollection;
	    }

	public List<Prescription> getPrescriptions()
	    {
		return mPrescriptionCollection;
	    }

	public void setMedications(List<Medication> mMedicationCollection)
	    {
		this.mMedicationCollection = mMedicationCollection;
	    }

	public void setPrescriptions(
	    List<Prescription> mPrescriptionCollection)
	    {
		this.mPrescriptionCollection = mPrescriptionCollection;
	    }

	// <editor-fold desc="Schema Declarations">
	private List<Medication> mMedicationCollection;

	private List<Prescription> mPrescriptionCollection;
	// </editor-fold>
    }
