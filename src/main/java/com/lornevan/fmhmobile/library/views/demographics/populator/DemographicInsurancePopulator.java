/*
 * Looks up one stored insurance policy of a patient by its position and hands it to the request
 * base class as the cached result. createPopulator sets the patient, the position and a parameter
 * holding the session event bus and the progress flag; executeDBRequest then runs the query.
 */
package com.lornevan.fmhmobile.library.views.demographics.populator;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.insurance.BaseInsurancePolicy;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedPersistableGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

import java.sql.SQLException;

public class DemographicInsurancePopulator extends ParameterizedPersistableGetWebRequest<GenericParameterObject<Boolean>, BaseInsurancePolicy> {

    Patient patient;
    /**
     * Matched against col_insurance_order; DemographicsPatientUpdatePopulator numbers a patient's
     * policies from 1, so 1 selects the first policy.
     */
    int whichPolicy;

    private DemographicInsurancePopulator(){}

    public static DemographicInsurancePopulator createPopulator(Patient patient, int whichPolicy, boolean showProgress){
        DemographicInsurancePopulator insurancePopulator = new DemographicInsurancePopulator();
        insurancePopulator.patient = patient;
        insurancePopulator.whichPolicy = whichPolicy;
        insurancePopulator.setParameter(new GenericParameterObject<>(SessionState.getEventBus(), showProgress));

        return insurancePopulator;
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
        Dao<BaseInsurancePolicy, Id> insuranceDao = FMHDBHelper.getFMHDao(BaseInsurancePolicy.class);

        // queryForFirst yields null when the patient has no policy at that position, and that null
        // is what goes to overrideCache.
        overrideCache(insuranceDao.queryBuilder().where().in("col_policy_owner", patient).and().eq("col_insurance_order", whichPolicy).queryForFirst());
    }

    @Override
    protected BaseInsurancePolicy doGet() {
        // Returns null; the result reaches callers only through overrideCache in executeDBRequest.
        return null;
    }

    @Override
    protected void clearCache() {

    }
}
