/*
 * Fetches the patient news feed, stamps each item with the requesting user as its owner, and
 * writes the list to the local store. getResponse returns the cached fetch result.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.homedata.PatientNewsItem;

import java.util.List;

public class NewsFeedFetchRequest extends PersistableGetWebRequest<List<PatientNewsItem>> {
    @Override
    public List<PatientNewsItem> doGet() {
        return getFMHRestService().getPatientNewsItemCollection().getNewsFeedItemCollection();
    }

    @Override
    public List<PatientNewsItem> getResponse() {
        return getCache();
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor helper) {
        List<PatientNewsItem> cache = getCache();
        int l = cache.size();
        // The owner must be set on every item before the single batch write.
        for (int x = 0; x < l; x++) {
            PatientNewsItem item = cache.get(x);
            item.setOwnerId(getRequesterId());
        }
        helper.performUpdateOperation(PatientNewsItem.class, cache);
    }
}
