/*
 * Fetches health journal entries from the REST service and saves them to the local database under
 * the requester's id. doGet supplies the list from the service, while getResponse and
 * executeDBRequest both read the list back through getCache.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.healthjournal.HealthJournal;

import java.sql.SQLException;
import java.util.List;

public class HealthJournalFetchRequest extends PersistableGetWebRequest<List<HealthJournal>> {

    @Override
    public List<HealthJournal> doGet() {
        return BaseApplication.getFMHRestService().getHealthJournals().getHealthJournalEntryCollection();
    }

    @Override
    public List<HealthJournal> getResponse() {
        // Returns whatever the cache holds.
        return getCache();
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor dbExec) throws SQLException {
        // Each entry is given the requester's id before the batch update, so the stored rows
        // belong to whoever made the request. An empty list skips the loop and passes an empty
        // list to the update.
        List<HealthJournal> entries = getCache();
        int len = entries.size();
        int i;
        for (i = 0; i < len; i++)
            entries.get(i).setOwnerId(getRequesterId());
        dbExec.performUpdateOperation(HealthJournal.class, entries);
    }
}
