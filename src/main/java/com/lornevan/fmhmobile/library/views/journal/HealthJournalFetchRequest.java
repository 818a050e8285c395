/*
 * Fetches the patient's health journals from the REST service and unwraps the entry collection.
 * executeDBRequest() later reads that cached list, stamps each journal with the requester's id as
 * its owner, and writes the whole list. An empty list writes nothing.
 */
package com.lornevan.fmhmobile.library.views.journal;

import com.lornevan.fmhmobile.library.businessobjects.healthjournal.HealthJournal;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.PersistableGetWebRequest;

import java.util.List;

public class HealthJournalFetchRequest extends PersistableGetWebRequest<List<HealthJournal>> {
    @Override
    public List<HealthJournal> doGet() {
        return getFMHRestService().getHealthJournals().getHealthJournalEntryCollection();
    }

    @Override
    public List<HealthJournal> getResponse() {
        return getCache();
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) {
        List<HealthJournal> journals = getCache();

        for (int i = 0, size = journals.size(); i < size; i++) {
            HealthJournal journal = journals.get(i);
            // Each journal is stamped with the requester's id, so every stored row is tied to the
            // account that made the request.
            journal.setOwnerId(getRequesterId());
        }

        executor.performUpdateOperation(HealthJournal.class, journals);
    }
}
