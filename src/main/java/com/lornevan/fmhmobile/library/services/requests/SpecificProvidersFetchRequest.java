/*
 * Fetches several providers by id in one server call and stores them as Provider rows. doGet joins
 * the ids into a single path string. executeDBRequest writes the cached response through the
 * executor.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.services.requests.parameter.ProviderRequestParameter;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;

import java.util.Collection;

import org.greenrobot.eventbus.EventBus;

public class SpecificProvidersFetchRequest extends ParameterizedPersistableGetWebRequest<ProviderRequestParameter, FMHRestService.ProviderList> {

	@Override
	public FMHRestService.ProviderList doGet() {
		ProviderRequestParameter parameter = getParameter();
		Collection<Id> providerIds = parameter.getProviderIds();
		// The ids are joined with "&providerIdStrings[]=" between them and nothing before the
		// first. For ids a, b and c this gives a&providerIdStrings[]=b&providerIdStrings[]=c, and
		// an empty collection gives an empty string.
		StringBuilder urlPath = new StringBuilder();
		for(Id aProviderId : providerIds) {
			if(urlPath.length() > 0) {
				urlPath.append("&providerIdStrings[]=");
			}
			urlPath.append(aProviderId.toString());
		}

		return getFMHRestService().getProviders(urlPath.toString());
	}

	@Override
	public FMHRestService.ProviderList getResponse() {
		// Returns the cache, so executeDBRequest writes whatever the cache holds rather than a
		// separate copy of the server answer.
		return getCache();
	}

	public static SpecificProvidersFetchRequest createWithParameter(EventBus bus, Collection<Id> providerIds) {
		ProviderRequestParameter parameter = new ProviderRequestParameter(bus, providerIds);
		SpecificProvidersFetchRequest request = new SpecificProvidersFetchRequest();
		request.setParameter(parameter);

		return request;
	}

	@Override
	public void executeDBRequest(DBRequest.DBRequestExecutor executor) {
		executor.performUpdateOperation(
				Provider.class,
				getResponse());
	}
}
