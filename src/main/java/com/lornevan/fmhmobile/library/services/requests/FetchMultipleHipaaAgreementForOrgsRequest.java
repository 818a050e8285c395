/*
 * Fetches HIPAA agreements for several organizations at once and keeps them as a queue that the
 * caller works through one at a time. doGet loads each organization from the local database and
 * its agreement from the server, in the order of the ids given. The entry at the head of the list
 * is the current one; the caller may mark it declined, clear that mark, or remove it to move on to
 * the next.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.requests.parameter.MultiHipaaAgreementParameter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FetchMultipleHipaaAgreementForOrgsRequest
    extends ParameterizedGetWebRequest<MultiHipaaAgreementParameter, List<FetchMultipleHipaaAgreementForOrgsRequest.HipaaAgreementResponse>> {

    /**
     * doGet and the queue methods share this list; doGet returns this same list, so removals made
     * through finishHandlingCurrentResponse also shrink the returned list.
     */
    private List<HipaaAgreementResponse> responses = new ArrayList<HipaaAgreementResponse>();

    /**
     * This method and the next two act only on the head entry and do nothing when the list is
     * empty.
     */
    public void markCurrentResponseAsDeclined() {
        if (!responses.isEmpty())
            responses.get(0).declined = true;
    }

    public void clearDeclinedResponseStatus() {
        if (!responses.isEmpty())
            responses.get(0).declined = false;
    }

    public void finishHandlingCurrentResponse() {
        if (!responses.isEmpty())
            responses.remove(0);
    }

    /**
     * Returns null when the list is empty; for example, after three fetched responses have been
     * removed by three calls to finishHandlingCurrentResponse.
     */
    public HipaaAgreementResponse getCurrentResponse() {
        return responses.isEmpty() ? null : responses.get(0);
    }

    @Override
    protected List<HipaaAgreementResponse> doGet() {
        MultiHipaaAgreementParameter params = getParameter();
        // A lookup or fetch that throws fails the whole request; a retry starts the list afresh.
        responses.clear();
        for (Id organizationId : params.getOrganizationIds()) {
            try {

                HipaaAgreementResponse d = new HipaaAgreementResponse();
                d.organization = FMHDBHelper.getFMHDao(Organization.class)
                    .queryForId(organizationId);
                // There is one database query and one server call per organization, so with three
                // ids doGet makes three queries and three fetches in sequence.
                d.hipaaAgreement = getFMHRestService().getHIPAAAgreementForOrg(organizationId.toString(), params.getPatientId().toString(), params.isForProxy());
                responses.add(d);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        return responses;
    }

    public static FetchMultipleHipaaAgreementForOrgsRequest create(EventBus bus,
                                                                   List<Id> organizationIds,
                                                                   Id patientId,
                                                                   boolean isForProxy) {
        MultiHipaaAgreementParameter parameter = new MultiHipaaAgreementParameter(bus,
                                                                                  organizationIds,
                                                                                  patientId, isForProxy);
        FetchMultipleHipaaAgreementForOrgsRequest request = new FetchMultipleHipaaAgreementForOrgsRequest();
        request.setParameter(parameter);
        return request;
    }

    @Override
    protected void clearCache() {

    }

    /**
     * This is an inner, non-static class, so each entry keeps a reference to the request that
     * built it; only doGet sets its organization and agreement fields.
     */
    public class HipaaAgreementResponse {

        Organization organization;
        String hipaaAgreement;
        boolean declined = false;

        public boolean isDeclined() {
            return declined;
        }

        public Id getOrganizationId() {
            return organization.getId();
        }

        public String getOrganizationName() {
            return organization.toString();
        }

        public String getHipaaAgreement() {
            return hipaaAgreement;
        }
    }
}
