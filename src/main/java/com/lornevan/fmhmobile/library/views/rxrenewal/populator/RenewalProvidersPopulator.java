/*
 * Loads from the local database the providers whose _id is in the parameter list, for the renewal
 * cache.
 */
package com.lornevan.fmhmobile.library.views.rxrenewal.populator;

import java.sql.SQLException;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Request to handling populating the network cache for rx renewal providers.
 */

public class RenewalProvidersPopulator extends RxRenewalPopulator<Provider>
{
    @Override
    public List<Provider> getRenewalInformation() throws SQLException
    {
        List<Id> providerIds = getParameter().getParameterObject();
        List<Provider> list = new ArrayList<>();

        // There is no patient filter; the result holds only the providers whose ids are in the
        // list.
        list.addAll(FMHDBHelper.getFMHDao(Provider.class).queryBuilder().where().in("_id", providerIds).query());

        return list;
    }
}
