/*
 * Fetches the departments of one organization and saves them to the local database.
 * createWithParameter stores the event bus and organization Id in the parameter, and doGet asks
 * the service for that organization's departments. executeDBRequest saves the wrapper's
 * mCollection as Department rows, reading it from the cache through getResponse.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Department;
import com.lornevan.fmhmobile.library.services.requests.parameter.OrganizationalRequestParameter;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;

import org.greenrobot.eventbus.EventBus;

public class OrganizationDepartmentRequest extends ParameterizedPersistableGetWebRequest<OrganizationalRequestParameter, FMHRestService.DepartmentWrapper>
{
    private boolean alreadyDownloaded = false;

    public static OrganizationDepartmentRequest createWithParameter(EventBus eventBus, Id organizationId) {
        OrganizationalRequestParameter parameter = new OrganizationalRequestParameter(eventBus, organizationId);
        OrganizationDepartmentRequest request = new OrganizationDepartmentRequest();
        request.setParameter(parameter);
        return request;
    }

    @Override
    public FMHRestService.DepartmentWrapper doGet() {
        OrganizationalRequestParameter params = getParameter();
        Id orgId = params.getOrganizationId();
        return getFMHRestService().getDepartmentsForOrganization(orgId);
    }

    @Override
    public FMHRestService.DepartmentWrapper getResponse() {
        return getCache();
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) {
        // Only the wrapper's mCollection is written, in one update call; the wrapper itself is not
        // stored.
        executor.performUpdateOperation(Department.class, getResponse().mCollection);
    }
}
