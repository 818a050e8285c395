/*
 * Picks the providers for the patient's own connections list: the calculated providers flagged
 * showInMyConnections, minus any the patient has deleted. It runs inside
 * ProvidersPopulator.executeDBRequest, which stores the returned list as the cache.
 */
package com.lornevan.fmhmobile.library.views.provider.populator;

import com.j256.ormlite.stmt.Where;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.services.SessionState;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MyProvidersPopulator extends ProvidersPopulator {

    @Override
    protected List<Provider> filteredProviders(
            Where<Provider, Id> providerWhere) throws SQLException {
        // Adds the connections flag to the base query, which already limits ids to the patient's
        // calculated providers.
        List<Provider> providers = providerWhere.and().eq("showInMyConnections", Boolean.TRUE).query();

        List<Provider> toRemove = new ArrayList<>();

        /*
         * Remove any providers that have been deleted by the user.
         */
        List<Id> deletedProviders = SessionState.getInstance().getPatientDataStore(getRequesterId())
                .getPatient().getDeletedProviders();

        // Matches are collected first and removed afterwards, since removing from the list while
        // iterating over it would throw ConcurrentModificationException. The contains check relies
        // on Id equality.
        for (Provider provider : providers) {
            if (deletedProviders.contains(provider.getId())) {
                toRemove.add(provider);
            }
        }

        providers.removeAll(toRemove);

        return providers;
    }

}
