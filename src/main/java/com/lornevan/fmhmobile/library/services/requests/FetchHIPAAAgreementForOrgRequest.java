/*
 * Fetches the HIPAA agreement text for one organization and patient, and holds the state a caller
 * needs while the user accepts or declines it. createWithOrg hands in the organization; otherwise
 * doGet looks it up in the local database by id the first time it runs. doGet then asks the server
 * for the agreement for that organization, the patient and the proxy flag. Callers read the
 * declined flag and the rejecting-response flag after the fetch.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.requests.parameter.HIPAAAgreementForOrgParameter;

import java.sql.SQLException;

import org.greenrobot.eventbus.EventBus;

public class FetchHIPAAAgreementForOrgRequest
    extends ParameterizedGetWebRequest<HIPAAAgreementForOrgParameter, String> {

    /**
     * This is null until doGet looks it up or createWithOrg sets it, so getOrganizationName must
     * not be called before one of those.
     */
    private Organization foundOrg;
    private boolean handled = false;
    private boolean declined = false;
    /**
     * This is a string resource id for the message tied to declining; nothing in this class
     * changes it.
     */
    private int declinedMsg = R.string.warn_of_disconnect;
    /**
     * This is true for requests built by create and false for those built by createWithOrg.
     */
    private boolean sendRejectingResponse = true;

    public String getOrganizationName() {
        return foundOrg.toString();
    }

    public boolean sendRejectingResponse() {
        return sendRejectingResponse;
    }

    public void setDeclined() {
        this.declined = true;
    }

    public void clearDeclined() {
        this.declined = false;
    }

    public boolean isDeclined() {
        return declined;
    }

    public int getDeclinedMsg() {
        return declinedMsg;
    }

    @Override
    protected String doGet() {
        HIPAAAgreementForOrgParameter parameter = getParameter();
        // The lookup happens only once, and an organization supplied by createWithOrg skips the
        // database entirely.
        if (foundOrg == null) {
            try {
                foundOrg = FMHDBHelper.getFMHDao(Organization.class)
                    .queryForId(parameter
                                    .getOrganizationId());
            } catch (SQLException e) {
                // A database failure is rethrown unchecked, which fails the request before any
                // server call is made.
                throw new RuntimeException(e);
            }
        }

        return getFMHRestService().getHIPAAAgreementForOrg(parameter.getOrganizationId().toString(),
                                                        parameter.getPatientId().toString(), parameter.isForProxy());
    }

    public static FetchHIPAAAgreementForOrgRequest create(EventBus bus,
                                                          Id organizationId,
                                                          Id patientId,
                                                          boolean isForProxy) {
        HIPAAAgreementForOrgParameter parameter = new HIPAAAgreementForOrgParameter(bus,
                                                                                    organizationId,
                                                                                    patientId,
                                                                                    isForProxy);
        FetchHIPAAAgreementForOrgRequest request = new FetchHIPAAAgreementForOrgRequest();
        request.setParameter(parameter);
        return request;
    }

    public static FetchHIPAAAgreementForOrgRequest createWithOrg(EventBus bus,
                                                                 Organization org,
                                                                 Id patientId,
                                                                 boolean isForProxy) {
        HIPAAAgreementForOrgParameter parameter = new HIPAAAgreementForOrgParameter(bus, org.getId(), patientId, isForProxy);

        FetchHIPAAAgreementForOrgRequest request = new FetchHIPAAAgreementForOrgRequest();
        request.foundOrg = org;
        request.setParameter(parameter);
        request.sendRejectingResponse = false;
        return request;
    }

    @Override
    public boolean isSticky() {
        return true;
    }

    @Override
    protected void clearCache() {

    }
}
