/*
 * Counts the current patient's stored clinical records flagged with hasUpdatedInformation and
 * groups them into seven badge totals keyed 0–6, the same positions the health record pager uses
 * for its tabs. Several tabs draw on more than one table. Conditions add up health conditions,
 * family history, social history and procedures, and medications add medications and
 * prescriptions. Any SQLException from a count leaves the method without returning a map.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.support;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Allergy;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.FamilyHistory;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.HealthCondition;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Immunization;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.LabResult;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Medication;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.NotesDocuments;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Prescription;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Procedure;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.SocialHistory;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Vital;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.BasePagerTabsPopulator;

import java.sql.SQLException;
import java.util.HashMap;

public class MyHealthTabsPopulator extends BasePagerTabsPopulator {

    @Override
    public HashMap<Integer, Integer> populateTabs() throws SQLException {
        // Capacity 7 matches the keys 0–6 filled below.
        HashMap<Integer, Integer> data = new HashMap<>(7); //Always 7 fragments in the MyHealth Views.
        FMHDBHelper dbHelper = FMHDBHelper.getInstance();
        // Running total is a long because countOf returns long; each tab narrows it to int when
        // stored.
        long numberNew = 0;
        //Conditions
        final Dao<HealthCondition, Integer> healthConditionsDao = dbHelper.getDao(HealthCondition.class);
        // Conditions accumulate with += across four tables; for example 2 conditions, 1 family
        // history entry, 0 social history and 1 procedure give key 0 the value 4.
        numberNew += healthConditionsDao.queryBuilder().where().eq("patientId",
                SessionState.getPatient().getId()).and().eq("hasUpdatedInformation", true).countOf();
        final Dao<FamilyHistory, Integer> familyHistoryDao = dbHelper.getDao(FamilyHistory.class);
        numberNew += familyHistoryDao.queryBuilder().where().eq("patientId",
                SessionState.getPatient().getId()).and().eq("hasUpdatedInformation", true).countOf();
        final Dao<SocialHistory, Integer> socialHistoryDao = dbHelper.getDao(SocialHistory.class);
        numberNew += socialHistoryDao.queryBuilder().where().eq("patientId",
                SessionState.getPatient().getId()).and().eq("hasUpdatedInformation", true).countOf();
        final Dao<Procedure, Integer> procedureDao = dbHelper.getDao(Procedure.class);
        numberNew += procedureDao.queryBuilder().where().eq("patientId",
                SessionState.getPatient().getId()).and().eq("hasUpdatedInformation", true).countOf();
        data.put(0, (int) numberNew);

        //medications.
        final Dao<Medication, Integer> medicationDao = dbHelper.getDao(Medication.class);
        // Each new tab starts with = so the previous tab's total is dropped; medications then add
        // prescriptions, for example 3 + 2 gives key 1 the value 5.
        numberNew = medicationDao.queryBuilder().where().eq("patientId",
                SessionState.getPatient().getId()).and().eq("hasUpdatedInformation", true).countOf();
        final Dao<Prescription, Integer> prescriptionDao = dbHelper.getDao(Prescription.class);
        numberNew += prescriptionDao.queryBuilder().where().eq("patientId",
                SessionState.getPatient().getId()).and().eq("hasUpdatedInformation", true).countOf();
        data.put(1, (int) numberNew);

        //Allergies.
        final Dao<Allergy, Integer> allergyDao = dbHelper.getDao(Allergy.class);
        // Allergies, immunizations and lab results each come from a single table with the same
        // patient and flag filter.
        numberNew = allergyDao.queryBuilder().where().eq("patientId",
                SessionState.getPatient().getId()).and().eq("hasUpdatedInformation", true).countOf();
        data.put(2, (int) numberNew);

        //Immunizations.
        final Dao<Immunization, Integer> immunizationDao = dbHelper.getDao(Immunization.class);
        numberNew = immunizationDao.queryBuilder().where().eq("patientId",
                SessionState.getPatient().getId()).and().eq("hasUpdatedInformation", true).countOf();
        data.put(3, (int) numberNew);

        //LabResults.
        final Dao<LabResult, Integer> labResultsDao = dbHelper.getDao(LabResult.class);
        numberNew = labResultsDao.queryBuilder().where().eq("patientId",
                SessionState.getPatient().getId()).and().eq("hasUpdatedInformation", true).countOf();
        data.put(4, (int) numberNew);

        //Vitals.
        final Dao<Vital, Integer> vitalDao = dbHelper.getDao(Vital.class);
        // Vitals leave out rows whose itemName equals the diastolic BP label, so those entries
        // never add to the badge. The label is read from the app context's resources, so the match
        // uses the string for the current locale.
        numberNew = vitalDao.queryBuilder().where().eq("patientId",
                SessionState.getPatient().getId()).and().eq("hasUpdatedInformation", true).and()
                .ne("itemName", BaseApplication.getContext().getResources().getString(R.string.diastolic_bp)).countOf();
        data.put(5, (int) numberNew);

        //Notes and Documents.
        final Dao<NotesDocuments, Integer> notesDocumentsDao = dbHelper.getDao(NotesDocuments.class);
        // Key 6 is the documents tab, counted from notes and documents.
        numberNew = notesDocumentsDao.queryBuilder().where().eq("patientId",
                SessionState.getPatient().getId()).and().eq("hasUpdatedInformation", true).countOf();
        data.put(6, (int) numberNew);

        return data;
    }
}
