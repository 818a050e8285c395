/*
 * Picks the additional providers for a patient from the local database. It combines the patient's
 * additional providers for each organization that has appointments with the new-patient providers
 * narrowed from the base query. It runs inside ProvidersPopulator.executeDBRequest, which stores
 * the returned list as the cache.
 */
package com.lornevan.fmhmobile.library.views.provider.populator;

import com.j256.ormlite.stmt.Where;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.services.SessionState;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AdditionalProvidersPopulator extends ProvidersPopulator {

    @Override
    protected List<Provider> filteredProviders(Where<Provider, Id> providerWhere) throws SQLException {
        // Reads the patient data store for the requester of this request.
        PatientDataStore store = SessionState.getInstance().getPatientDataStore(getRequesterId());
        Patient patient = store.getPatient();
        List<Provider> providers = new ArrayList<>();

        //Get the additional providers for each appointment organization
        for (Organization org : store.getOrganizationForAppointments()) {
            // Queries providers whose id is in the patient's additional-provider list for this
            // organization. A provider listed under several organizations is added once per
            // organization, so the result can contain duplicates.
            List<Provider> toAdd = dao().queryBuilder().where().in("_id",
                    patient.getAdditionalProvidersForOrg(org.getId())).query();
            if (toAdd != null) {
                providers.addAll(toAdd);
            }
        }
        //Get the new patient providers
        List<Provider> toAdd = providerWhere.and().eq("showInMyConnections", Boolean.FALSE).and().
                eq("allowNewPatientAppt", Boolean.TRUE).query();
        if(toAdd != null) {
            providers.addAll(toAdd);
        }

        return providers;
    }
}
