/*
 * Fetches a provider's appointment locations within one organization and returns them sorted by
 * address. create packs the provider id and the organization id, as strings, into a pair inside
 * the parameter object. doGet, getProviderId and getOrgId all read that pair, where first is the
 * provider and second is the organization.
 */
package com.lornevan.fmhmobile.library.views.appointments.event;

import android.util.Pair;

import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class FetchProviderLocationRequest
        extends ParameterizedGetWebRequest<GenericParameterObject<Pair<String, String>>, ArrayList<ProviderLocationResponse>> {
    public static FetchProviderLocationRequest create(Provider provider, Organization organization, EventBus
            eventBus) {
        // The ids are turned into strings here, so provider, organization and both of their ids
        // must be non-null.
        Pair<String, String> parameter = Pair.create(provider.getId().toString(), organization.getId().toString());
        GenericParameterObject<Pair<String, String>> p = new GenericParameterObject<Pair<String, String>>(eventBus,
                parameter);
        FetchProviderLocationRequest request = new FetchProviderLocationRequest();
        // The cast assumes setParameter returns the same request it was called on.
        return (FetchProviderLocationRequest) request.setParameter(p);
    }

    @Override
    protected ArrayList<ProviderLocationResponse> doGet() {
        Pair<String, String> idPair = getParameter().getParameterObject();
        ArrayList<ProviderLocationResponse> resultSet = getFMHRestService().getProviderAppointmentLocations(idPair.first, idPair.second);
        //sort the result set by address
        Collections.sort(resultSet, (o1, o2) -> {
            if (o1 == null) {
                return -1;
            }
            if (o2 == null) {
                return 1;
            }
            if (o1.mAddress.equals(o2.mAddress))
                return 0;
            return o1.mAddress.compareTo(o2.mAddress);
        });
        return resultSet;
    }

    public String getProviderId() {
        return getParameter().getParameterObject().first;
    }

    public String getOrgId() {
        return getParameter().getParameterObject().second;
    }

    @Override
    protected void clearCache() {
        //no cache
    }
}
