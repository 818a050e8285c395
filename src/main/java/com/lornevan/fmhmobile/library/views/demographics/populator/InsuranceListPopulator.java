/*
 * Loads every stored insurance policy of one patient, ordered by col_insurance_order ascending,
 * and hands the list to the request base class through overrideCache. createPopulator sets the
 * patient and a parameter holding the session event bus and an empty string.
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
import java.util.List;

public class InsuranceListPopulator extends ParameterizedPersistableGetWebRequest<GenericParameterObject<String>, List<BaseInsurancePolicy>>{

    /**
     * Set only by createPopulator; executeDBRequest queries the policies whose owner column
     * matches it.
     */
    Patient patient;

    private InsuranceListPopulator(){

    }

    public static InsuranceListPopulator createPopulator(Patient patient){
        InsuranceListPopulator insuranceListPopulator = new InsuranceListPopulator();

        insuranceListPopulator.patient = patient;
        insuranceListPopulator.setParameter(new GenericParameterObject<>(SessionState.getEventBus(), ""));

        return insuranceListPopulator;
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
        Dao<BaseInsurancePolicy, Id> insuranceDao = FMHDBHelper.getFMHDao(BaseInsurancePolicy.class);

        // A patient with no policies yields an empty list rather than null.
        overrideCache(insuranceDao.queryBuilder().orderBy("col_insurance_order", true).where().in("col_policy_owner", patient).query());
    }

    @Override
    protected List<BaseInsurancePolicy> doGet() {
        // Returns null; the list reaches callers only through overrideCache in executeDBRequest.
        return null;
    }

    @Override
    protected void clearCache() {

    }
}
