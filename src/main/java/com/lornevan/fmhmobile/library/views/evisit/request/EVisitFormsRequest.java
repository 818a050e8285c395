/*
 * Loads the list of e-visit reasons offered for an organization and provider pair and returns them
 * as EVisitReason records. create stores both ids with the event bus. doGet reads them back to
 * build a key into a static map that every instance of the class shares, then calls the REST
 * service. clear empties and drops that same static map. isParamsTheSame compares the stored ids
 * with a given organization and provider.
 */
package com.lornevan.fmhmobile.library.views.evisit.request;

import android.util.Pair;

import androidx.collection.SimpleArrayMap;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EVisitFormsRequest extends ParameterizedGetWebRequest<GenericParameterObject<Pair<Id, Id>>, List<EVisitFormsRequest.EVisitReason>> {
    //*********************************************************************************************
    // static fields
    //*********************************************************************************************

    private static SimpleArrayMap<String, List<EVisitReason>> orgToDrReasonMap;

    //*********************************************************************************************
    // public methods
    //*********************************************************************************************

    @Override
    synchronized protected List<EVisitReason> doGet() {
        orgToDrReasonMap = new SimpleArrayMap<>();
        final Pair<Id, Id> orgAndDoctor = getParameter().getParameterObject();
        // The key is the organization id string followed directly by the provider id string, so
        // ids "12" and "34" give "1234".
        final String orgIdProvIdKey = orgAndDoctor.first.toString() + orgAndDoctor.second.toString();
        final List<EVisitReason> drReasonList;
        if (orgToDrReasonMap.containsKey(orgIdProvIdKey)) {
            drReasonList = orgToDrReasonMap.get(orgIdProvIdKey);
        } else {
            // The service receives the two ids as separate strings, and the list it returns is
            // stored under the combined key before doGet returns it.
            drReasonList = getFMHRestService().getFormsForEVisit(orgAndDoctor.first.toString(), orgAndDoctor.second.toString());
            orgToDrReasonMap.put(orgIdProvIdKey, drReasonList);
        }
        return drReasonList;
    }
    public static EVisitFormsRequest create(EventBus bus, Organization organization, Provider provider) {
        final GenericParameterObject<Pair<Id, Id>> pair =
            new GenericParameterObject<>(bus, new Pair<>(organization.getId(), provider.getId()));
        final EVisitFormsRequest request = new EVisitFormsRequest();
        request.setParameter(pair);
        return request;
    }
    /**
     * Empties the shared static map, then sets it to null; the next doGet assigns a new map before
     * using it, so doGet still works afterward.
     */
    public void clear() {
        orgToDrReasonMap.clear();
        orgToDrReasonMap = null;
    }

    //*********************************************************************************************
    // overriding methods
    //*********************************************************************************************

    @Override
    protected void clearCache() {

    }

    /**
     * Needs a parameter set by create; it returns true only when the stored organization id and
     * the stored provider id both equal the given entities' ids.
     */
    public boolean isParamsTheSame(Organization organization, Provider provider) {
        final Pair<Id,Id> orgAndProv = getParameter().getParameterObject();
        return orgAndProv.first.equals(organization.getId()) && orgAndProv.second.equals(provider.getId());
    }

    //*********************************************************************************************
    // local classes
    //*********************************************************************************************

    public static class EVisitReason {
        public String mIsPublished;
        public String mStatus;
        public String mTitle;
        public String mPatientFriendlyTitle;
        public String mType;
        public String mId;
    }
}
