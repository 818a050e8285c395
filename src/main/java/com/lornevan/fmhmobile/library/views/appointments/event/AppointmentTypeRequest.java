/*
 * Fetches the appointment types that one organization offers through the REST service, keyed by
 * that organization's id. The database step and cache clearing are empty overrides here.
 */
package com.lornevan.fmhmobile.library.views.appointments.event;

import com.lornevan.fmhmobile.library.businessobjects.appointments.AppointmentType;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedPersistableGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.OrganizationalRequestParameter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppointmentTypeRequest extends ParameterizedPersistableGetWebRequest<OrganizationalRequestParameter, List<AppointmentType>>
{
	@Override
	public void executeDBRequest( DBRequest.DBRequestExecutor requestExecutor )
	{
	}

	public static AppointmentTypeRequest create( EventBus eventBus, Organization organization )
	{
		AppointmentTypeRequest request = new AppointmentTypeRequest();
		// The organization's id is read at once, so organization and its id must be non-null; the
		// event bus travels inside the parameter object.
		request.setParameter( new OrganizationalRequestParameter( eventBus, organization.getId() ) );
		return request;
	}

	@Override
	protected void clearCache()
	{
		// no cache
	}

	@Override
	public List<AppointmentType> doGet()
	{
		// The organization id is passed to the service in its string form.
		return getFMHRestService().getAppointmentTypesForOrg( getParameter().getOrganizationId().toString() );
	}
}
