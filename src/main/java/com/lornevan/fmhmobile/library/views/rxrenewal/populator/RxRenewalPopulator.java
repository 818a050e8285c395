/*
 * Abstract base for requests that fill the network cache from the local database instead of the
 * web. executeDBRequest asks the subclass for its list and passes it to overrideCache, while doGet
 * returns null and clearCache does nothing. The static factories build the medications or
 * providers subclass and set its parameter: an id list bound to the session event bus.
 */
package com.lornevan.fmhmobile.library.views.rxrenewal.populator;

import java.sql.SQLException;

import androidx.annotation.Nullable;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedPersistableGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Request to handling populating the network cache for rx renewal.
 */

public abstract class RxRenewalPopulator<T> extends ParameterizedPersistableGetWebRequest<GenericParameterObject<List<Id>>, List<T>>
{
    public abstract List<T> getRenewalInformation() throws SQLException;

    /**
     * A null id gives a null list, which makes the medications query return every eligible row; a
     * non-null id gives a one-element list.
     */
    public static RxRenewalPopulator createMedicationsPopulator(@Nullable Id id)
    {
        RxRenewalPopulator request = new RenewalMedicationsPopulator();
        List<Id> list = null;
        if (id != null)
        {
            list = new ArrayList<>();
            list.add(id);
        }
        request.setParameter(new GenericParameterObject<>(SessionState.getEventBus(), list));
        return request;
    }

    /**
     * The id list is passed on unchanged and filters the providers query.
     */
    public static RxRenewalPopulator createProvidersPopulator(List<Id> providerIds)
    {
        RxRenewalPopulator request = new RenewalProvidersPopulator();
        request.setParameter(new GenericParameterObject<>(SessionState.getEventBus(), providerIds));
        return request;
    }

    @Override
    public void clearCache()
    {

    }

    /**
     * No web fetch happens here; the list is built in executeDBRequest.
     */
    @Override
    public List<T> doGet()
    {
        return null;
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException
    {
        // Overriding this DB request so it will put the returned value into the network cache
        List<T> renewalInformation = getRenewalInformation();

        // A SQLException from the subclass query propagates before overrideCache runs, so the
        // cache is left unchanged.
        overrideCache(renewalInformation);
    }
}
