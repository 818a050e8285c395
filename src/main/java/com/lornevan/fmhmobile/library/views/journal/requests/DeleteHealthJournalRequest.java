/*
 * Deletes health journals on the server one id at a time, then removes the ids the server accepted
 * from the local HealthJournal table and caches a pair of (at least one deleted, any failure).
 * doGet collects the accepted ids into successful and sets fail on a RetrofitError.
 * executeDBRequest reads that list, so doGet must run before it. It then publishes the pair
 * through overrideCache, and create wraps the ids with the session event bus as the request
 * parameter.
 */
package com.lornevan.fmhmobile.library.views.journal.requests;

import androidx.core.util.Pair;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.healthjournal.HealthJournal;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedPersistableGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Deletes a list of HealthJournal ids. Caches a pair of booleans telling whether at least one
 * journal was deleted and whether any deletion failed.
 */

public class DeleteHealthJournalRequest extends ParameterizedPersistableGetWebRequest<GenericParameterObject<List<Id>>,Pair<Boolean,Boolean>> {
    boolean fail;
    private List<Id> successful;
    boolean atLeastOneSucceeded;

    @Override
    protected Pair<Boolean, Boolean> doGet() {
        List<Id> healthJournalDeleteIds = getParameter().getParameterObject();
        // Sized to the input, but it holds only the ids the server accepted, which
        // executeDBRequest later deletes locally.
        successful = new ArrayList<>(healthJournalDeleteIds.size());
        for (Id id : healthJournalDeleteIds) {
            try {
                BaseApplication.getFMHRestService().deleteHealthJournal(id.toString());
                atLeastOneSucceeded = true;
                successful.add(id);
            } catch (RetrofitError e) {
                // A failed id doesn't stop the loop, so both flags can end up true; for ids [a, b,
                // c] where only b fails, successful is [a, c], fail is true and the cached pair is
                // (true, true).
                fail = true;
            }
        }

            return null;
    }

    public static DeleteHealthJournalRequest create(List<Id> ids) {
        GenericParameterObject<List<Id>> parameter = new GenericParameterObject<>(SessionState.getEventBus(),ids);
        DeleteHealthJournalRequest deleteHealthJournalRequest = new DeleteHealthJournalRequest();
        deleteHealthJournalRequest.setParameter(parameter);
        return deleteHealthJournalRequest;
    }

    @Override
    protected void clearCache() {
        // Do nothing.
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor dbRequestExecutor) {
            try {
                // If this delete throws, fail is set and atLeastOneSucceeded keeps the value doGet
                // gave it.
                FMHDBHelper.getFMHDao(HealthJournal.class).deleteIds(successful);
                // This marks success only when at least one id was accepted by the server and the
                // DB delete returns.
                atLeastOneSucceeded = !successful.isEmpty();
            } catch (SQLException e) {
                fail = true;
            }
        // The pair is cached whether or not the local delete succeeded; second holds fail.
        overrideCache(new Pair<>(atLeastOneSucceeded,fail));
    }
}
