/*
 * Sends a patient's accept or reject answer to one organization's HIPAA agreement, built from an
 * earlier multi-organization agreement fetch. The factories copy the bus, patient id and proxy
 * flag from that fetch's parameter and take the organization id from the single agreement answer.
 * They also keep the fetch so callers can reach it through getHipaaRequest. doGet calls the accept
 * or reject endpoint, and rejecting an existing connection also removes that organization
 * connection.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.services.requests.parameter.MultiHipaaAgreementParameter;
import com.lornevan.fmhmobile.library.services.requests.parameter.SendHIPAAResponseParameter;

import retrofit.client.Response;

public class SendHIPAAResponseRequest extends ParameterizedGetWebRequest<SendHIPAAResponseParameter, Response> {
    /**
     * The fetch this answer belongs to; in this class it is only handed back by getHipaaRequest.
     */
    FetchMultipleHipaaAgreementForOrgsRequest hipaaAgreementForOrgRequest;
    /**
     * Set only by createRejectingResponse. On a rejection, false makes doGet also remove the
     * organization connection, while true skips that call. Accepting answers keep false, but it is
     * never read for them.
     */
    boolean isNew = false;

    public SendHIPAAResponseRequest(FetchMultipleHipaaAgreementForOrgsRequest forOrgsRequest) {
        super();
        hipaaAgreementForOrgRequest = forOrgsRequest;
    }

    public static SendHIPAAResponseRequest createAcceptingResponse(FetchMultipleHipaaAgreementForOrgsRequest forOrgsRequest, FetchMultipleHipaaAgreementForOrgsRequest.HipaaAgreementResponse agreementResponse) {
        return createResponse(forOrgsRequest, agreementResponse, true);
    }

    public static SendHIPAAResponseRequest createRejectingResponse(FetchMultipleHipaaAgreementForOrgsRequest forOrgsRequest, FetchMultipleHipaaAgreementForOrgsRequest.HipaaAgreementResponse agreementResponse, boolean isNewConnection) {
        SendHIPAAResponseRequest request = createResponse(forOrgsRequest, agreementResponse, false);
        // For example, a rejection built with isNewConnection true calls only the reject endpoint.
        // With false, doGet also calls removeOrganizationConnection.
        request.isNew = isNewConnection;
        return request;
    }

    public static SendHIPAAResponseRequest createResponse(FetchMultipleHipaaAgreementForOrgsRequest forOrgsRequest, FetchMultipleHipaaAgreementForOrgsRequest.HipaaAgreementResponse agreementResponse, boolean accept) {
        MultiHipaaAgreementParameter requestParameter = forOrgsRequest.getParameter();
        // The organization id comes from the single answer, while the patient id, proxy flag and
        // bus come from the original fetch, so each organization in one fetch can get its own
        // answer.
        SendHIPAAResponseParameter responseParameter = new SendHIPAAResponseParameter(forOrgsRequest.getEventBus(), agreementResponse.getOrganizationId(), requestParameter.getPatientId(), requestParameter.isForProxy());
        SendHIPAAResponseRequest response = new SendHIPAAResponseRequest(forOrgsRequest);
        responseParameter.setAcceptHipaa(accept);
        response.setParameter(responseParameter);

        return response;
    }

    @Override
    protected Response doGet() {
        SendHIPAAResponseParameter parameter = getParameter();
        Response serverResponse = null;
        if (parameter.isAcceptHipaa()) {
            serverResponse = getFMHRestService().acceptHIPAAResponse(parameter.getOrganizationId().toString(), parameter.getPatientId().toString(), parameter.isForProxy(), "");
        } else {
            serverResponse = getFMHRestService().rejectHIPAAResponse(parameter.getOrganizationId().toString(), parameter.getPatientId().toString(), parameter.isForProxy(), "");
            if (!isNew) // if this was an existing connection we actually want to remove it.  Otherwise nothing has been set up anyways and there's no need to talk to the server
                getFMHRestService().removeOrganizationConnection(parameter.getOrganizationId().toString());
        }
        // Only the accept or reject response is returned. The removal call's response is dropped,
        // and an exception from it propagates out of doGet.
        return serverResponse;
    }

    @Override
    protected void clearCache() {
        // you cannot clear an event you have already sent out, so do nothing
    }

    @Override
    public boolean isSticky() {
        return false;
    }

    public FetchMultipleHipaaAgreementForOrgsRequest getHipaaRequest() {
        return hipaaAgreementForOrgRequest;
    }
}
