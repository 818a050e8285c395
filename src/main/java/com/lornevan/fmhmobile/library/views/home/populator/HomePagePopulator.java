/*
 * Base for home page requests that read their data from the local database instead of the network:
 * doGet returns null, and executeDBRequest caches the cursor that the subclass builds. clearCache
 * does nothing, so a populator never clears the cached data it shares.
 */
package com.lornevan.fmhmobile.library.views.home.populator;

import java.sql.SQLException;

import com.lornevan.fmhmobile.library.db.OrmCursorWrapper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedPersistableGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

public abstract class HomePagePopulator<T>
        extends ParameterizedPersistableGetWebRequest<GenericParameterObject<String>, OrmCursorWrapper<T>> {

    static public HomePagePopulator createNewsFeedPopulator()
    {
        final NewsFeedPopulator newsFeedPopulator = new NewsFeedPopulator();
        // The parameter pairs the current session event bus with an empty string value.
        newsFeedPopulator.setParameter(new GenericParameterObject<>(SessionState.getEventBus(),""));
        return newsFeedPopulator;
    }

    @Override
    public void clearCache() {
        // Do nothing - populator should not be clearing the cache.
    }

    public abstract OrmCursorWrapper<T> buildCursor() throws SQLException;

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
        // If buildCursor throws SQLException, it propagates to the executor before overrideCache
        // runs, so the previous cache stays.
        overrideCache(buildCursor());
    }

    @Override
    public OrmCursorWrapper<T> doGet() {
        return null;
    }
}
