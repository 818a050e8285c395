/*
 * Saves an edited patient to the local database and then sends it, with its insurance policies,
 * through setPatient. doGet writes the parameter's patient and reads back the row under
 * DemographicsActivity.TEMP_PATIENT_ID. It then attaches the policies owned by the parameter's
 * patient in col_insurance_order and sets the session patient's id and auth token before the call.
 * The Boolean result is kept in localCache for getCache.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.insurance.BaseInsurancePolicy;
import com.lornevan.fmhmobile.library.businessobjects.insurance.InsurancePolicyCollection;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.parameter.UpdatePatientParameter;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivity;

import java.sql.SQLException;
import java.util.List;

/**
 * Saves the edited patient locally and sends it, together with its insurance policies, to the server.
 */
public class UpdatePatientRequest extends ParameterizedGetWebRequest<UpdatePatientParameter, Boolean>
{
    /**
     * Holds the last result of setPatient; it stays null until doGet has finished a call.
     */
    Boolean localCache;

    public UpdatePatientRequest()
    {
        super();
    }

    @Override
    public Boolean doGet()
    {

        // The flag from create is read up front and travels unchanged to setPatient.
        boolean shouldMergeSSN = getParameter().getMergeSSN();
        Patient patient = null;

        try
        {
            // The write comes first so that the read on the next line sees the edits just stored.
            DatabaseUtil.updateObject(Patient.class, getParameter().getPatient());
            patient = DatabaseUtil.getObject(Patient.class, DemographicsActivity.TEMP_PATIENT_ID);

            //set the collection on the patient
            InsurancePolicyCollection insurancePolicyCollection = new InsurancePolicyCollection();
            List<BaseInsurancePolicy> policies = FMHDBHelper.getFMHDao(BaseInsurancePolicy.class)
                    .queryBuilder().orderBy("col_insurance_order", true)
                    .where().in("col_policy_owner", getParameter().getPatient())
                    .query();
            for (BaseInsurancePolicy policy : policies)
            {
                // Only the in-memory copies get their original ids; no update is written back
                // here.
                policy.setId(policy.getOriginalId());
            }
            insurancePolicyCollection.mCollection = policies;
            patient.mInsurancePolicies = insurancePolicyCollection;

            // Overrides the id of the row read under TEMP_PATIENT_ID so that setPatient targets
            // the session patient.
            patient.setId(SessionState.getPatient().getId());
            patient.setAuthToken(SessionState.getInstance().getCurrentUserAuthenticationToken());
        } catch (SQLException e)
        {
            throw new RuntimeException(e);
        }
        // Assigning inside the return keeps getCache in step with the value handed back.
        return localCache = (getFMHRestService().setPatient(patient,shouldMergeSSN));
    }

    @Override
    public Boolean getCache() {
        return localCache;
    }

    /**
     * Creates a request that saves and sends the given patient.
     *
     * @return the request
     */
    public static UpdatePatientRequest create(Patient patient, boolean shouldMergeRrn)
    {
        UpdatePatientRequest request = new UpdatePatientRequest();
        // shouldMergeRrn is stored as the flag that doGet later reads through getMergeSSN.
        request.setParameter(new UpdatePatientParameter(SessionState.getEventBus(),shouldMergeRrn, patient));
        return request;
    }
}
