/*
 * Stores the patient id and authentication token for a list item and keeps the patient entity only
 * in memory. Because that field is transient, getPatient loads it again from the database by id
 * after deserialization, and the loaded entity is then cached.
 */
package com.lornevan.fmhmobile.library.expandablelistitems;

import android.graphics.Bitmap;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;

import java.sql.SQLException;

public class PatientAdapterItem {

    private Bitmap mthumbnailResource;
    private Id patientId;
    // Not serialized; reloaded from the database by id when needed.
    private transient Patient mPatientObject;

    private String mAuthenticationToken;

    /**
     * The patient must be non-null, since its id is read at once and kept for later reloads.
     */
    public PatientAdapterItem(final Patient patient,
            final String authenticationToken) {
        mPatientObject = patient;
        mAuthenticationToken = authenticationToken;
        patientId = patient.getId();
    }

    public String getAuthenticationToken() {
        return mAuthenticationToken;
    }

    public Id getId() {
        return patientId;
    }

    public Bitmap getImage() {
        return mthumbnailResource;
    }

    /**
     * Reads the database only when the cached entity is missing, so repeated calls cost one query
     * at most.
     */
    public Patient getPatient() {
        if (mPatientObject == null) {
            try {
                mPatientObject = DatabaseUtil.getObject(Patient.class, patientId);
            } catch (final SQLException e) {
                BaseApplication.mCrashlytics.recordException(e);
                // The SQL failure is reported to Crashlytics first, then rethrown unchecked so
                // callers need no SQLException handling.
                throw new RuntimeException(e);
            }
        }
        return mPatientObject;
    }


    @Override
    public String toString() {
        return mPatientObject.getPrintablePersonName();
    }
}
