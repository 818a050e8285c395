/*
 * Fetches the locations of one organization and stores them locally. The organization id travels
 * in the parameter built by createWithParameter. doGet passes it to the REST service, and
 * executeDBRequest writes the mCollection of the cached response to the Location table.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Location;
import com.lornevan.fmhmobile.library.services.requests.parameter.OrganizationalRequestParameter;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;

import org.greenrobot.eventbus.EventBus;

public class OrganizationLocationRequest extends ParameterizedPersistableGetWebRequest<OrganizationalRequestParameter, FMHRestService.LocationWrapper> {
    private boolean alreadyDownloaded = false;

    @Override
    public FMHRestService.LocationWrapper doGet() {
        Id organizationId = getParameter().getOrganizationId();
        return getFMHRestService().getLocationForOrganization(organizationId);
    }

    @Override
    public FMHRestService.LocationWrapper getResponse() {
        return getCache();
    }

    public static OrganizationLocationRequest createWithParameter(EventBus bus, Id organizationId){
        OrganizationalRequestParameter getLocations = new OrganizationalRequestParameter(bus, organizationId);
        OrganizationLocationRequest organizationLocationRequest = new OrganizationLocationRequest();
        organizationLocationRequest.setParameter(getLocations);
        return organizationLocationRequest;
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor helper) {
        // getResponse returns the cache, so this relies on doGet having filled it first.
        helper.performUpdateOperation(Location.class, getResponse().mCollection);
    }
}
