/*
 * Searches organizations by zip code, radius and type for the session patient and returns only
 * those the patient is not yet connected to. createSearchRequest wraps an OrgSearchParam with the
 * event bus that receives the response, and doGet reads it back when the request runs. doGet calls
 * the REST search, passing the patient's own mailing zip when one is available. For a well-formed
 * US zip it then moves exact zip matches to the front, and it drops organizations already in the
 * patient's connection map.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.connections.PatientConnection;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.support.OrganizationSearchResult;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.views.connections.OrgTypeForSearchView;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrganizationSearchRequest extends ParameterizedGetWebRequest<ParameterizedRequest.ParameterObject<OrganizationSearchRequest.OrgSearchParam>, OrganizationSearchResult[]> {

    @Override
    protected void clearCache() {
    }

    public static class OrgSearchParam {
        private String orgType;

        private String zipCode;

        private int distance;

        public OrgSearchParam(String typeName, String zip, int distance) {
            orgType = typeName;
            zipCode = zip;
            this.distance = distance;
        }

        public int getDistance() {
            return distance;
        }

        public String getOrgType() {
            return orgType;
        }

        public String getZipCode() {
            return zipCode;
        }

        /**
         * The setters are protected, so zip and distance can be changed after construction only
         * from this package or a subclass.
         */
        protected void setDistance(int distance) {
            this.distance = distance;
        }

        protected void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }
    }

    @Override
    protected OrganizationSearchResult[] doGet() {
        OrgSearchParam param = getParameter().getParameterObject();
        String patientsZip = null;
        try {
            // A missing patient, contact or address anywhere in this chain throws here; the catch
            // leaves patientsZip null and the search still runs with a null patient zip.
            patientsZip = SessionState.getPatient().getContactInformation().getMailingAddress().getZipCode();

        } catch (NullPointerException e) {
            // do nothing
        }
        OrganizationSearchResult[] results = getFMHRestService().getOrganizationByZip(param.getZipCode(), param.getDistance(), patientsZip, param.getOrgType());
        // Results are reordered only when the searched zip matches the US pattern; any other input
        // keeps the server's order.
        if (OrgTypeForSearchView.US_ZIPCODE_PATTERN.matcher(param.getZipCode()).matches()) {
            final String searchedZip = param.getZipCode();
            // Arrays.sort on objects is stable, so the comparator only splits exact matches from
            // the rest and each group keeps the server's order: searching 12345 with results A
            // 12345, B 54321, C 12345 gives A, C, B.
            Arrays.sort(results, new Comparator<OrganizationSearchResult>() {
                @Override
                public int compare(OrganizationSearchResult rhs, OrganizationSearchResult lhs) {
                    String rZip = rhs.getOrganization().getAddress().getZipCode();
                    String lZip = lhs.getOrganization().getAddress().getZipCode();
                    boolean rhsMatch = rZip.equals(searchedZip),
                            llhsMatch = lZip.equals(searchedZip);
                    if (rhsMatch && llhsMatch) {
                        return 0;
                    }
                    // The first argument is the one named rhs; returning -1 when only it matches
                    // puts it ahead of the other.
                    if (rhsMatch) {
                        return -1;
                    }
                    if (llhsMatch) {
                        return 1;
                    }
                    return 0;
                }
            });
        }
        List<OrganizationSearchResult> list = new LinkedList<>();
        TemporarySessionStateHolder holder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(holder);
        // The connection map is keyed by organization Id and comes from the injected session
        // state, not from the static patient used above.
        HashMap<Id, PatientConnection> connectionsToFilter = holder.sessionState.getPatientData().getConnectionMap();

        // Filtering after the sort keeps the new order; continuing the example, an existing
        // connection to C leaves A, B.
        for (OrganizationSearchResult result : results) {
            if (!connectionsToFilter.containsKey(result.getOrganization().getId())) {
                list.add(result);
            }
        }
        return list.toArray(new OrganizationSearchResult[list.size()]);
    }


    public static OrganizationSearchRequest createSearchRequest(EventBus eventBus, String orgTypeName, String zip, int distance) {
        // setParameter also routes the response to this event bus.
        ParameterizedRequest.ParameterObject<OrgSearchParam> parameterObject = new ParameterizedRequest.ParameterObject<OrgSearchParam>(eventBus,
                new OrgSearchParam(orgTypeName, zip, distance));
        OrganizationSearchRequest organizationSearchRequest = new OrganizationSearchRequest();
        organizationSearchRequest.setParameter(parameterObject);
        return organizationSearchRequest;
    }

}
