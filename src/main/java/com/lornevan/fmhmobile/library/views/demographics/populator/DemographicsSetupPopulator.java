/*
 * Makes a temporary working copy of the session patient and its first three policies for the
 * demographics screen. The stored patient and policies are given the temporary Ids from
 * DemographicsActivity and inserted as new rows under those Ids.
 */
package com.lornevan.fmhmobile.library.views.demographics.populator;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.insurance.BaseInsurancePolicy;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivity;

import java.sql.SQLException;
import java.util.List;

public class DemographicsSetupPopulator extends DemographicsPopulator {

    @Override
    public Patient setupPatient() throws SQLException {
        Dao<Patient, Id> patientDao = FMHDBHelper.getFMHDao(Patient.class);
        Dao<BaseInsurancePolicy, Id> policyDao = FMHDBHelper.getFMHDao(BaseInsurancePolicy.class);

        // get patient records from the database
        Patient databasePatient  = patientDao.queryForId(SessionState.getPatient().getId());
        databasePatient.setId(DemographicsActivity.TEMP_PATIENT_ID);
        // BETWEEN is inclusive, so orders 1, 2 and 3 match, in ascending order; the loops below
        // need all three rows, and get(i) throws IndexOutOfBoundsException if fewer exist.
        List<BaseInsurancePolicy> policies = policyDao.queryBuilder().orderBy("col_insurance_order", true).where().eq("col_policy_owner", SessionState.getPatient()).and().between("col_insurance_order", 1, 3).query();

        Id[] policyIds = new Id[]{DemographicsActivity.TEMP_FIRST_INSURANCE_ID, DemographicsActivity.TEMP_SECOND_INSURANCE_ID, DemographicsActivity.TEMP_THIRD_INSURANCE_ID};

        for(int i = 0; i < 3; i++){
            BaseInsurancePolicy policy = policies.get(i);
            // keep the original id and assign a temporary insurance id
            policy.setOriginalId(policy.getId());
            policy.setId(policyIds[i]);
        }

        databasePatient.setInsurancePolicies(policies);

        // The patient row is created before the policies, so each policy can be given it as owner.
        patientDao.create(databasePatient);

        for(int i = 0; i < 3; i++){
            BaseInsurancePolicy policy = policies.get(i);
            policy.setOwnerPatient(databasePatient);
            policyDao.create(policy);
        }

        return databasePatient;
    }
}
