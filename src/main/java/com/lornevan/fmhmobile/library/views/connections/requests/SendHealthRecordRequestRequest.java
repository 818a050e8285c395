/*
 * Web request that sends a health-record request for an organization. It loads the organization
 * row and targets its virtual organization id when one is set, otherwise its own id. It forwards
 * the verification results, the verification flag, the proxy flag and the patient id. The two
 * factories differ only in how verification is marked.
 */
package com.lornevan.fmhmobile.library.views.connections.requests;

import androidx.annotation.Nullable;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.views.connections.requests.parameter.SendHealthRecordRequestParameter;

import java.sql.SQLException;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

public class SendHealthRecordRequestRequest extends ParameterizedGetWebRequest<SendHealthRecordRequestParameter, Response> {
    /**
     * The private constructor makes create and createUnverified the only way to build this
     * request.
     */
    private SendHealthRecordRequestRequest() { }

    @Override
    protected Response doGet() {
        SendHealthRecordRequestParameter parameter = getParameter();

        try {
            Organization organization = FMHDBHelper.getFMHDao(Organization.class)
                    .queryForId(parameter.getOrganizationId());

            // For example, an organization with a virtual id sends that id, while one whose
            // virtual id is null sends its own id.
            Id orgId = organization.getVirtualOrgId() == null ? organization.getId() : organization.getVirtualOrgId();

            // A null patient id is sent as an empty string, and the last argument is always an
            // empty string.
            return getFMHRestService().sendHealthRecordRequest(orgId.toString(), parameter.isFromVerification(),
                    parameter.getVerificationResults(), parameter.isForProxy(),
                    parameter.getPatientId() == null ? "" : parameter.getPatientId().toString(), "");
        } catch (SQLException e) {
            // The database failure is rethrown unchecked, so doGet keeps its signature.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void clearCache() {

    }

    public static SendHealthRecordRequestRequest create(EventBus eventBus, Id organizationId, @Nullable String verificationResults, Id patientId, boolean forProxy) {
        // fromVerification follows the results: null results give false and any non-null string
        // gives true.
        SendHealthRecordRequestParameter parameter = new SendHealthRecordRequestParameter(eventBus, organizationId, verificationResults, verificationResults != null, patientId, forProxy);
        SendHealthRecordRequestRequest request = new SendHealthRecordRequestRequest();
        request.setParameter(parameter);
        return request;
    }


    public static SendHealthRecordRequestRequest createUnverified(EventBus eventBus, Id organizationId, Id patientId, boolean forProxy) {
        // Unverified requests send the literal "undefined" as the results, with fromVerification
        // set to false.
        SendHealthRecordRequestParameter parameter = new SendHealthRecordRequestParameter(eventBus, organizationId, "undefined", false, patientId, forProxy);
        SendHealthRecordRequestRequest request = new SendHealthRecordRequestRequest();
        request.setParameter(parameter);
        return request;
    }
}
