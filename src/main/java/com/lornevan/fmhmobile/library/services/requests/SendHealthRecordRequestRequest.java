/*
 * Sends a health-record request for one organization and patient through the REST service and
 * returns its raw response. The constructor is private, so requests are built through
 * createNoVerification. That factory fixes fromVerification to false and the verification results
 * to null. doGet loads the organization from the local database once per instance, then makes the
 * call with the values held in the parameter.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.requests.parameter.SendHealthRecordRequestParameter;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;

import retrofit.client.Response;

public class SendHealthRecordRequestRequest extends ParameterizedGetWebRequest<SendHealthRecordRequestParameter, Response> {

    private Organization foundOrg;

    private SendHealthRecordRequestRequest(){}

    public static SendHealthRecordRequestRequest createNoVerification(EventBus eventBus, Id orgId, Id patientId, boolean forProxy){
        SendHealthRecordRequestParameter params = new SendHealthRecordRequestParameter(eventBus, orgId, patientId, forProxy, false, null);
        SendHealthRecordRequestRequest request = new SendHealthRecordRequestRequest();
        request.setParameter(params);
        return request;
    }

    @Override
    public boolean isSticky() {
        return false;
    }

    @Override
    protected void clearCache() {
    }

    @Override
    protected Response doGet() {
        SendHealthRecordRequestParameter params = getParameter();
        try {
            // foundOrg stays on the instance, so a repeated doGet skips the database lookup.
            if(foundOrg == null)
                foundOrg = FMHDBHelper.getFMHDao(Organization.class).queryForId(params.getOrganizationId());
            return getFMHRestService().sendHealthRecordRequest(params.getOrganizationId().toString(),
                    params.isFromVerification(),
                    params.getVerificationResults(),
                    params.isForProxy(),
                    params.getPatientId().toString(),
                    "");
        }catch (SQLException e) {
            // doGet declares no checked exceptions, so a database failure reaches the caller
            // wrapped as an unchecked exception.
            throw new RuntimeException(e);
        }
    }
}
