/*
 * Base request for provider lists read from the local database. executeDBRequest builds a where
 * clause limited to the session patient's calculated providers, hands it to the subclass's
 * filteredProviders, and stores the returned list as the cache. Subclasses read the DAO through
 * dao().
 */
package com.lornevan.fmhmobile.library.views.provider.populator;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.PersistableGetWebRequest;

import java.sql.SQLException;
import java.util.List;

public abstract class ProvidersPopulator extends PersistableGetWebRequest<List<Provider>> {
    /**
     * Assigned in executeDBRequest before filteredProviders is called, so dao() returns null only
     * if called outside a database request.
     */
    private Dao<Provider, Id> providerDao;

    @Override
    protected List<Provider> doGet() {
        return null;
    }

    @Override
    protected void clearCache() {

    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
        providerDao = FMHDBHelper.getInstance().getDao(Provider.class);
        // Converts the patient's calculated provider objects to their ids for the in clause.
        List<Id> providerIds = BaseIDItem.listOfItemsToListOfIds(SessionState.getPatient().getCalculatedProviders());
        // The where is passed unfinished so subclasses can append and() conditions before running
        // query.
        Where<Provider, Id> providerWhere = providerDao.queryBuilder().where().in("_id", providerIds);
        overrideCache(filteredProviders(providerWhere));
    }


    protected abstract List<Provider> filteredProviders(Where<Provider, Id> providerWhere) throws SQLException;

    protected Dao<Provider, Id> dao() {
        return providerDao;
    }
}
