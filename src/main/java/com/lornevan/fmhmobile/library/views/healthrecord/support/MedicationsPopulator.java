/*
 * Builds the medications section from Medication rows plus the patient's Prescription rows.
 * setupClinicalItem puts the prescriptions first, newest display date first and excluding
 * patient-deleted rows, ahead of the medications from the base query. The shared logic then groups
 * the combined list by status name.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.support;

import com.lornevan.fmhmobile.library.HealthRecordConstants;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseMedication;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Medication;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Prescription;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.db.fmh.OrmLiteSqliteOpenHelper;
import com.lornevan.fmhmobile.library.services.SessionState;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

public class MedicationsPopulator extends DefaultClinicalItemPopulator<BaseMedication> {


    public static final String MEDICATIONS = "Medications";

    @Override
    protected Class<Medication> getClinicalItemClass() {
        return Medication.class;
    }

    @Override
    public String getClinicalType() {
        return MEDICATIONS;
    }

    @Override
    public int getClinicalTypeInt() {
        return HealthRecordConstants.MEDICATIONS;
    }


    @Override
    protected List<BaseMedication> setupClinicalItem(List<BaseMedication> baseMeds) throws SQLException {
        OrmLiteSqliteOpenHelper database = FMHDBHelper.getInstance();

        List<BaseMedication> allMeds = new LinkedList<>();

        allMeds.addAll(database.getDao(Prescription.class).queryBuilder().orderBy("displayDate",false).where()
                .eq("patientId", SessionState.getPatient().getId())
                .and().eq("isPatientDeleted", false).query());

        // Medications go after prescriptions, so within each status group the prescriptions come
        // first.
        allMeds.addAll(baseMeds);

        return allMeds;

    }

}
