/*
 * Sends insurance changes for a patient to a set of organizations. create packs the changes,
 * organization ids and a patient clone into an UpdateOrgInsuranceParameter. doGet queries the
 * policies owned by that clone in col_insurance_order, swaps each policy id for its original id,
 * and posts the policies with the ids and changes through updateInsurance.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.insurance.BaseInsurancePolicy;
import com.lornevan.fmhmobile.library.businessobjects.insurance.InsurancePolicyCollection;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.parameter.UpdateOrgInsuranceParameter;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;

import java.sql.SQLException;
import java.util.List;

import retrofit.client.Response;

/**
 * This is the request for updating the insurance policies at an organization level.
 */
public class UpdateOrgInsuranceRequest extends ParameterizedGetWebRequest<UpdateOrgInsuranceParameter, Response>
{

    public UpdateOrgInsuranceRequest()
    {
        super();
    }

    @Override
    public Response doGet()
    {
        FMHRestService.SubmitUpdateInsuranceData submitUpdateInsuranceData = null;
        try
        {
            // The clone is the owner matched by the in clause, so only policies stored under that
            // patient are sent.
            List<BaseInsurancePolicy> policies = FMHDBHelper.getFMHDao(BaseInsurancePolicy.class)
                    .queryBuilder().orderBy("col_insurance_order", true)
                    .where().in("col_policy_owner", getParameter().getPatientClone())
                    .query();
            for (BaseInsurancePolicy policy : policies)
            {
                // Only the loaded copies change, so the server receives the original ids while
                // nothing is written back here.
                policy.setId(policy.getOriginalId());
            }
            // The argument order differs from create: the policy collection comes first, then the
            // organization ids, then the insurance changes.
            submitUpdateInsuranceData = new FMHRestService.SubmitUpdateInsuranceData(new InsurancePolicyCollection(policies),getParameter().getOrganizationIds(),getParameter().getInsuranceChanges());
        }
        catch (SQLException e)
        {
            // A database failure stops the request before updateInsurance is called.
            throw new RuntimeException(e);
        }

        return getFMHRestService().updateInsurance(submitUpdateInsuranceData);
    }

    /**
     * Creates a request that submits the given insurance changes to the given organizations.
     *
     * @return the request
     */
    public static UpdateOrgInsuranceRequest create(String[] insuranceChanges, String[] organizationIds, Patient patientClone)
    {
        UpdateOrgInsuranceRequest request = new UpdateOrgInsuranceRequest();
        request.setParameter(new UpdateOrgInsuranceParameter(SessionState.getEventBus(), organizationIds, insuranceChanges, patientClone));
        return request;
    }
}
