/*
 * Sends demographic changes for the current patient to a set of organizations in one REST call.
 * create stores the changes, organization ids and patient in a parameter whose demographics are
 * null. doGet rebuilds the payload from the local database when the request runs: it loads the
 * patient row under DemographicsActivity.TEMP_PATIENT_ID, attaches the insurance policies owned by
 * the parameter's patient, sets the session patient's id and auth token, and adds that patient's
 * stored demographics. A database error surfaces as a RuntimeException before any network call is
 * made.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.demographics.PatientDemographics;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.insurance.BaseInsurancePolicy;
import com.lornevan.fmhmobile.library.businessobjects.insurance.InsurancePolicyCollection;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivity;

import java.sql.SQLException;
import java.util.List;

import retrofit.client.Response;

/**
 * This is the request for updating the demographics at an organization level.
 */
public class UpdateOrgDemographicsRequest extends ParameterizedGetWebRequest<GenericParameterObject<FMHRestService.SubmitUpdateDemographicsData>, Response>
{

    public UpdateOrgDemographicsRequest()
    {
        super();
    }

    @Override
    public Response doGet()
    {
        FMHRestService.SubmitUpdateDemographicsData submitUpdateDemographicsData = null;
        try
        {
            // The data built by create carries null demographics; only its changes, organization
            // ids and patient are reused below.
            FMHRestService.SubmitUpdateDemographicsData requestData = getParameter().getParameterObject();
            Patient patient = FMHDBHelper.getFMHDao(Patient.class).queryForId(DemographicsActivity.TEMP_PATIENT_ID);
            //set the collection on the patient
            InsurancePolicyCollection insurancePolicyCollection = new InsurancePolicyCollection();
            // Policies come back sorted ascending by col_insurance_order, so the server gets them
            // in their stored order; the in clause matches policies whose owner is the parameter's
            // patient.
            List<BaseInsurancePolicy> policies = FMHDBHelper.getFMHDao(BaseInsurancePolicy.class)
                    .queryBuilder().orderBy("col_insurance_order", true)
                    .where().in("col_policy_owner", requestData.mPatient)
                    .query();
            //send the policies with their original ids
            for (BaseInsurancePolicy policy : policies)
            {
                // Only the loaded in-memory copies change here; nothing in this method writes them
                // back to the database.
                policy.setId(policy.getOriginalId());
            }
            insurancePolicyCollection.mCollection = policies;
            patient.mInsurancePolicies = insurancePolicyCollection;

            // Replaces the id of the row read under TEMP_PATIENT_ID with the session patient's id,
            // so the payload names the logged-in patient; the auth token also comes from the
            // current session.
            patient.setId(SessionState.getPatient().getId());
            patient.setAuthToken(SessionState.getInstance().getCurrentUserAuthenticationToken());

            // queryForFirst gives null when the session patient has no stored demographics, and
            // that null is passed on in the payload.
            PatientDemographics patientDemographic = FMHDBHelper.getInstance().getDao(PatientDemographics.class).queryBuilder().where().eq("patient_id", SessionState.getPatient().getId()).queryForFirst();
            submitUpdateDemographicsData = new FMHRestService.SubmitUpdateDemographicsData(requestData.mDemographicChanges, requestData.mOrganizationIds, patientDemographic, patient);
        } catch (SQLException e)
        {
            throw new RuntimeException(e);
        }
        // This call sits outside the try, so it runs only once all the queries above have
        // succeeded; the Retrofit Response goes back to the caller unchanged.
        return getFMHRestService().updateDemographics(submitUpdateDemographicsData);
    }

    /**
     * Creates a request that submits the given demographic changes to the given organizations.
     *
     * @return the request
     */
    public static UpdateOrgDemographicsRequest create(String[] demographicChanges, String[] organizationIds, Patient patient)
    {
        UpdateOrgDemographicsRequest request = new UpdateOrgDemographicsRequest();
        // Demographics stay null here because doGet reads them from the database when the request
        // runs.
        FMHRestService.SubmitUpdateDemographicsData submitUpdateDemographicsData = new FMHRestService.SubmitUpdateDemographicsData(demographicChanges, organizationIds, null, patient);
        GenericParameterObject<FMHRestService.SubmitUpdateDemographicsData> genericParameterObject = new GenericParameterObject<>(SessionState.getEventBus(), submitUpdateDemographicsData);
        request.setParameter(genericParameterObject);
        return request;
    }
}
