package com.lornevan.fmhmobile.library.views.email.event;

import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.PersistableGetWebRequest;
import com.lornevan.fmhmobile.library.views.email.data.BaseMOP;
import com.lornevan.fmhmobile.library.views.email.data.MOP;

import java.util.List;

/**
 * Fetches the providers the patient may send messages to and stores them, so senders can be named
 * later from the database.
 */
public class FetchMOPsRequest extends PersistableGetWebRequest<List<MOP>> {

    @Override
    protected List<MOP> doGet() {
        return getFMHRestService().getProvidersForEmail();
    }

    @Override
    protected void clearCache() {
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) {
        executor.performUpdateOperation(BaseMOP.class, getCache());
    }
}
