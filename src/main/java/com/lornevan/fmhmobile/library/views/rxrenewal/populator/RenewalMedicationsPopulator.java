/*
 * Loads the session patient's prescriptions and medications from the local database for the
 * renewal cache. Rows the patient deleted or entered are excluded, and the results are optionally
 * narrowed to a list of ids.
 */
package com.lornevan.fmhmobile.library.views.rxrenewal.populator;

import java.sql.SQLException;

import com.j256.ormlite.stmt.Where;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseMedication;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Medication;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Prescription;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;

import java.util.ArrayList;
import java.util.List;

/**
 * Request to handling populating the network cache for rx renewal medications.
 */

public class RenewalMedicationsPopulator extends RxRenewalPopulator<BaseMedication>
{

    /**
     * A null id list returns all matching rows of both tables. For example,
     * createMedicationsPopulator(id) passes [id], so only rows whose _id equals id are kept.
     */
    @Override
    public List<BaseMedication> getRenewalInformation() throws SQLException
    {
        List<BaseMedication> list = new ArrayList<>();

        List<Id> medIds = getParameter().getParameterObject();

        Where<Prescription, ?> prescriptionWhere = FMHDBHelper.getInstance().getDao(Prescription.class).queryBuilder().where().eq("patientId", SessionState.getPatient().getId()).and().eq("isPatientDeleted", false).and().eq("isPatientEntered", false);

        // Null means no id restriction; otherwise the same id list filters this table and the
        // medication table.
        if (medIds != null)
             prescriptionWhere.and().in("_id", medIds);

        // Prescriptions are added first and medications after, so an id found in both tables
        // yields two entries.
        list.addAll(prescriptionWhere.query());

        Where<Medication, ?> medicationWhere = FMHDBHelper.getInstance().getDao(Medication.class).queryBuilder().where().eq("patientId", SessionState.getPatient().getId()).and().eq("isPatientDeleted", false).and().eq("isPatientEntered", false);

        if (medIds != null)
            medicationWhere.and().in("_id", medIds);

        list.addAll(medicationWhere.query());

        return list;
    }
}
