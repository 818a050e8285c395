/*
 * Rebuilds the session patient after a demographics update: it takes the patient from
 * getFMHRestService().getPatient(), carries over fields held only in the local database, pads its
 * policy list to at least three entries, and writes patient and policies back. The session state,
 * the database and, when the ids match, the registered user in preferences all receive this same
 * patient object. The stored patient is read before its policies are deleted, because that delete
 * is keyed on it.
 */
package com.lornevan.fmhmobile.library.views.demographics.populator;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.insurance.BaseInsurancePolicy;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;

import java.sql.SQLException;
import java.util.ArrayList;

public class DemographicsPatientUpdatePopulator extends DemographicsPopulator {

    @Override
    public Patient setupPatient() throws SQLException {

        TemporarySessionStateHolder sessionStateHolder = new TemporarySessionStateHolder();
        // The holder's sessionState field is filled by this injection, and every later use of
        // sessionStateHolder depends on it.
        BaseApplication.getSessionComponent().inject(sessionStateHolder);

        Dao<Patient, Id> patientDao = FMHDBHelper.getFMHDao(Patient.class);
        Dao<BaseInsurancePolicy, Id> policyDao = FMHDBHelper.getFMHDao(BaseInsurancePolicy.class);

        Patient databasePatient  = patientDao.queryForId(sessionStateHolder.sessionState.getPatientId());

        // copy attributes kept locally from the database patient onto the server patient
        Patient patient = getFMHRestService().getPatient();
        patient.setPreferredPharmacy(databasePatient.getPreferredPharmacy());
        patient.setConnections(databasePatient.getConnections());
        patient.setCalculatedProviders(databasePatient.getCalculatedProviders());
        patient.setHippaChecked(databasePatient.isHippaChecked());
        patient.setTelehealthTosChecked(databasePatient.isTelehealthTosChecked());
        patient.setHomeScreenHealthcareApplications(databasePatient.getHomeScreenHealthcareApplications());
        patient.setSummaryScreenHealthcareApplications(databasePatient.getSummaryScreenHealthcareApplications());
        patient.setVideoVisitOutstanding(databasePatient.isVideoVisitOutstanding());
        patient.updateAdditionalProvidersMap(databasePatient.getAdditionalProviders());

        // Copied into a new list, so the padding below adds to this list and not to the collection
        // it was built from.
        ArrayList<BaseInsurancePolicy> policies = new ArrayList<>(patient.mInsurancePolicies.mCollection);
        // pad the list to 3 policies
        if(policies.size() < 3){
            // Example: with one policy from the server, i runs 1 and 2, adding two empty policies
            // with fresh Ids; with three or more, nothing is added or removed.
            for(int i = policies.size(); i < 3; i++){
                BaseInsurancePolicy policy = new BaseInsurancePolicy();
                policy.setId(new Id());
                policies.add(policy);
            }
        }
        patient.setInsurancePolicies(policies);

        // add auth token
        patient.setAuthToken(sessionStateHolder.sessionState.getCurrentUserAuthenticationToken());

        // assign patient as session state patient
        sessionStateHolder.sessionState.getPatientData().setPatientFromDemographics(patient);

        // update the patient in the database
        patientDao.update(patient);

        // assign order and owner to each policy
        int i = 1;
        // Orders start at 1, so a padded list gets orders 1, 2 and 3, the range
        // DemographicsSetupPopulator reads back.
        for(BaseInsurancePolicy policy : policies){
            policy.setOrder(i);
            policy.setOwnerPatient(patient);
            i++;
        }

        // remove the patient's policies currently in the database
        DeleteBuilder<BaseInsurancePolicy, Id> deleteBuilder = policyDao.deleteBuilder();
        deleteBuilder.where().in("col_policy_owner", databasePatient);
        // Old rows are cleared first, so a policy that is no longer in the list does not stay
        // attached to the patient.
        deleteBuilder.delete();

        for(BaseInsurancePolicy policy : policies){
            policyDao.createOrUpdate(policy);
        }

        // update the registered user if it is this patient
        PreferencesFacade facade = PreferencesFacade.getInstance();

        // contentEquals compares the stored registered-user id with this patient's id; only on a
        // match is the stored registered user replaced with the updated patient.
        if(facade.hasRegisteredUser() && patient.getId().toString().contentEquals(facade.getRegisteredUser())){
            facade.setRegisteredUser(patient, patient.getId().toString());
        }

        return patient;
    }
}
