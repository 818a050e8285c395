/*
 * Request object that loads, from the local provider table, the providers available for referral
 * within a single organization. create stores the organization id in the request parameter,
 * together with the session event bus. When the request processor runs it, executeDBRequest fills
 * the cache, and ProviderReferralActivity then receives the populator as a sticky event.
 */
package com.lornevan.fmhmobile.library.views.provider.populator;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedPersistableGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

import java.sql.SQLException;
import java.util.List;

/**
 * Get all "available" for referral providers within an organization. This is used in the the ProviderReferralActivity
 */
public class ProviderReferralPopulator extends ParameterizedPersistableGetWebRequest<GenericParameterObject<Id>,
        List<Provider>> {

    /**
     * The parameter holds the session event bus together with the organization id that
     * executeDBRequest filters on.
     */
    public static ProviderReferralPopulator create(Id orgId) {
        ProviderReferralPopulator populator = new ProviderReferralPopulator();
        populator.setParameter(new GenericParameterObject<>(SessionState.getEventBus(), orgId));

        return populator;
    }

    @Override
    public List<Provider> doGet() {
        return null;
    }

    @Override
    public void clearCache() {

    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
        Dao<Provider, Id> providerDao =FMHDBHelper.getFMHDao(Provider.class);

        // Keeps providers that are both in the access helper's referral-available id set and whose
        // primary organization is the requested one. overrideCache replaces the previous result,
        // so a retry after resetToReady yields a fresh list.
        List<Provider> providers = providerDao.queryBuilder().where().
                in("_id", PatientDataStore.getAccessHelper().anyDrAvailableForReferral()).
                and().eq("provPrimaryOrg", getParameter().getParameterObject()).query();
        overrideCache(providers);
    }
}
