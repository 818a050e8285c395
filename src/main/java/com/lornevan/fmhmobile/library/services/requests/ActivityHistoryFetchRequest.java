/*
 * Loads one calendar year of activity history events for the current patient. It reads the local
 * database first and calls the web service only when the database gives nothing back. A flag set
 * in doGet records whether the web fallback was used, and executeDBRequest reads it to decide
 * whether to stamp and store the fetched events, so doGet must run before executeDBRequest.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.preferences.ActivityHistoryEvent;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

/**
 * Request to fetch all of the types of activity history for this user
 * 
 *
 */
public class ActivityHistoryFetchRequest extends ParameterizedPersistableGetWebRequest<GenericParameterObject<Integer>, List<ActivityHistoryEvent>> {

    /**
     * True only when the last doGet took its results from the server; it gates the database write.
     */
    private boolean shouldUpdateDatabase;

    @Override
    public List<ActivityHistoryEvent> doGet() {

        // Reset on each run so that a reused request whose earlier run hit the server does not
        // rewrite rows on a later database hit.
        shouldUpdateDatabase = false;
        int year = getParameter().getParameterObject();
        List<ActivityHistoryEvent> results = null;

        try {
            Calendar start = Calendar.getInstance();
            // Calendar months are zero based, so 0 and 11 give a range from January 1 00:00:00 to
            // December 31 23:59:59 of the requested year.
            start.set(year, 0, 1, 0, 0, 0);
            Calendar end = Calendar.getInstance();
            end.set(year, 11, 31, 23, 59, 59);

            results = FMHDBHelper.getInstance().getDao(ActivityHistoryEvent.class).queryBuilder().where().eq
                    ("col_owner_id", SessionState.getPatient(getAuthToken()).getId()).and()
                    .between("col_date", start.getTime(), end.getTime()).query();
        } catch(SQLException e) {
            //Don't need to do anything
        }
        
        // A query error leaves results null, and an empty year counts as a miss too, so both cases
        // ask the server for the same year as month/day/year text, for example 1/1/Y 00:00:00 to
        // 12/31/Y 23:59:59.
        if(results == null || results.isEmpty()) {

            shouldUpdateDatabase = true;
            results = getFMHRestService().getActivityHistory(String.format("1/1/%s 00:00:00", year), String.format
                    ("12/31/%s 23:59:59", year));
        }
        
        return results;

    }

    /**
     * Overrides the inherited cache clearing with a no-op.
     */
    @Override
    public void clearCache() {
        // Do nothing
    }

    @Override
    public void executeDBRequest(final DBRequest.DBRequestExecutor executor) {
        if(shouldUpdateDatabase) {
            // Stamps each fetched event with the session patient's id so that the owner and date
            // query in doGet finds them on the next call.
            for(ActivityHistoryEvent event : getResponse()) {
                event.setOwnerId(SessionState.getPatient(getAuthToken()).getId());
            }

            executor.performUpdateOperation(ActivityHistoryEvent.class, getResponse());
        }
    }

    private ActivityHistoryFetchRequest() {
    }

    public static ActivityHistoryFetchRequest create(int year) {

        ActivityHistoryFetchRequest instance = new ActivityHistoryFetchRequest();
        instance.setParameter(new GenericParameterObject<Integer>(SessionState.getEventBus(), year));

        return instance;
    }
}
