/*
 * Counts, for the current patient, the items flagged with updated information in each landing
 * section, keyed by the section type constants. Most counts are database row counts that skip
 * patient-deleted rows. Conditions and medications each sum several tables, immunizations are
 * counted in memory across their series, and lab results come from a REST call. The keys are the
 * same constants the landing populator uses as indexes into its row array.
 */
package com.lornevan.fmhmobile.library.views.myhealth.populator;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.HealthRecordConstants;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Allergy;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.FamilyHistory;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.HealthCondition;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Immunization;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.ImmunizationSeries;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Medication;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.NotesDocuments;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Prescription;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Procedure;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.SocialHistory;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Vital;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.db.fmh.OrmLiteSqliteOpenHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.BasePagerTabsPopulator;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class MyHealthTabsPopulator extends BasePagerTabsPopulator {

    /**
     * Walks every immunization of every series and counts those with updated information that are
     * not patient-deleted; an empty list gives 0. Example: one series flagged (updated), (updated,
     * deleted), (plain) and another with (updated) gives 2.
     */
    private int getImmunizationsNewCount(List<ImmunizationSeries> seriesList) {
        int cnt = 0;
        for (ImmunizationSeries series : seriesList) {
            Collection<Immunization> immunizationCollection = series.getImmunizations();
            for (Immunization i : immunizationCollection) {
                boolean hasUpdatedInformation = i.getHasUpdatedInformation();
                boolean isPatientDeleted = i.isPatientDeleted();
                if (hasUpdatedInformation && !isPatientDeleted) cnt++;
            }
        }
        return cnt;
    }

    @Override
    public HashMap<Integer, Integer> populateTabs() throws SQLException {
        // One entry is put below for each of the seven sections.
        HashMap<Integer, Integer> dataMap = new HashMap<>(7);
        OrmLiteSqliteOpenHelper helper = FMHDBHelper.getInstance();
        // Each count query filters on the current patient, not patient-deleted and
        // hasUpdatedInformation true, and counts rows in the database without loading them.
        long totalConditions = helper.getDao(HealthCondition.class).queryBuilder().where().eq("patientId", SessionState.getPatient().getId()).and().eq("isPatientDeleted", false).and().eq("hasUpdatedInformation", true).countOf();
        long totalFamily = helper.getDao(FamilyHistory.class).queryBuilder().where().eq("patientId", SessionState.getPatient().getId()).and().eq("isPatientDeleted", false).and().eq("hasUpdatedInformation", true).countOf();
        long totalSocial = helper.getDao(SocialHistory.class).queryBuilder().where().eq("patientId", SessionState.getPatient().getId()).and().eq("isPatientDeleted", false).and().eq("hasUpdatedInformation", true).countOf();
        long totalProcedure = helper.getDao(Procedure.class).queryBuilder().where().eq("patientId", SessionState.getPatient().getId()).and().eq("isPatientDeleted", false).and().eq("hasUpdatedInformation", true).countOf();
        // The conditions tab sums four tables; for example 2 conditions, 1 family, 0 social and 3
        // procedures give 6. The long sum is narrowed to int.
        dataMap.put(HealthRecordConstants.CONDITIONS, (int) (totalConditions + totalFamily + totalSocial + totalProcedure));

        long totalMedications = helper.getDao(Medication.class).queryBuilder().where().eq("patientId", SessionState.getPatient().getId()).and().eq("isPatientDeleted", false).and().eq("hasUpdatedInformation", true).countOf();
        // Medications and prescriptions share one tab.
        long totalPrescriptions = helper.getDao(Prescription.class).queryBuilder().where().eq("patientId", SessionState.getPatient().getId()).and().eq("isPatientDeleted", false).and().eq("hasUpdatedInformation", true).countOf();
        dataMap.put(HealthRecordConstants.MEDICATIONS, (int) (totalMedications + totalPrescriptions));

        long totalAllergies = helper.getDao(Allergy.class).queryBuilder().where().eq("patientId", SessionState.getPatient().getId()).and().eq("isPatientDeleted", false).and().eq("hasUpdatedInformation", true).countOf();
        dataMap.put(HealthRecordConstants.ALLERGIES, (int) totalAllergies);

        // Series are loaded whole and filtered by patient only, on the patient_id column; the
        // updated and deleted checks run per immunization in getImmunizationsNewCount.
        List<ImmunizationSeries> seriesList = helper.getDao(ImmunizationSeries.class).queryBuilder().where().eq("patient_id", SessionState.getPatient().getId()).query();
        int totalImmunizations = getImmunizationsNewCount(seriesList);

        dataMap.put(HealthRecordConstants.IMMUNIZATIONS, totalImmunizations);

        // The lab results count is the size of the list the base class's REST service returns, not
        // a database count.
        long totalLabresults = getFMHRestService().getResultsNewCount().size();
        dataMap.put(HealthRecordConstants.RESULTS, (int) totalLabresults);

        // Vitals rows whose itemName equals the localized diastolic blood pressure label are left
        // out of the count.
        long totalVitals = helper.getDao(Vital.class).queryBuilder().where().eq("patientId", SessionState.getPatient().getId()).and().eq("hasUpdatedInformation", true).and().eq("isPatientDeleted", false).and().ne("itemName", BaseApplication.getContext().getResources().getString(R.string.diastolic_bp)).countOf();
        dataMap.put(HealthRecordConstants.VITALS, (int) totalVitals);

        long totalDocuments = helper.getDao(NotesDocuments.class).queryBuilder().where().eq("patientId", SessionState.getPatient().getId()).and().eq("isPatientDeleted", false).and().eq("hasUpdatedInformation", true).countOf();
        dataMap.put(HealthRecordConstants.DOCUMENTS, (int) totalDocuments);


        return dataMap;
    }
}
