/*
 * Fetches the providers that offer a given appointment type within an organization. create stores
 * the organization id and the appointment type id as a string pair in the parameter object, and
 * doGet passes them to the REST service in that order. The database step and cache clearing are
 * empty overrides.
 */
package com.lornevan.fmhmobile.library.views.appointments.event;

import android.util.Pair;

import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedPersistableGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Retrieve a list of appointment providers
 */
public class ProviderForApptRequest extends
		ParameterizedPersistableGetWebRequest<GenericParameterObject<Pair<String, String>>, List<Provider>>
{
	@Override
	public void executeDBRequest( DBRequest.DBRequestExecutor requestExecutor )
	{
	}

	public static ProviderForApptRequest create( EventBus eventBus, Organization organization, String apptTypeId )
	{
		ProviderForApptRequest request = new ProviderForApptRequest();
		// The organization's id is read at once, so organization and its id must be non-null;
		// apptTypeId is passed on unchanged.
		Pair<String, String> params = new Pair<>( organization.getId().toString(), apptTypeId );
		request.setParameter( new GenericParameterObject<>( eventBus, params ) );
		return request;
	}

	@Override
	protected void clearCache()
	{
		// no Cache
	}

	@Override
	public List<Provider> doGet()
	{
		Pair<String, String> pair = getParameter().getParameterObject();
		return getFMHRestService().getProvidersForApptType( pair.first, pair.second );
	}
}
