/*
 * Queries the local database for the requester's health journal entries, newest-modified first,
 * and stores the resulting cursor as this request's cached result, which
 * HealthJournalPagerActivity reads through getCache().
 */
package com.lornevan.fmhmobile.library.views.journal;

import com.j256.ormlite.stmt.QueryBuilder;
import com.lornevan.fmhmobile.library.businessobjects.healthjournal.HealthJournal;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.db.OrmCursorWrapper;
import com.lornevan.fmhmobile.library.services.requests.BasePopulator;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;

import java.sql.SQLException;

public class HealthJournalPopulator extends BasePopulator<OrmCursorWrapper<HealthJournal>>
{
    @Override
    protected OrmCursorWrapper<HealthJournal> doGet()
    {
        return null;
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException
    {

        QueryBuilder<HealthJournal, ?> journalQb = FMHDBHelper.getFMHDao(HealthJournal.class).queryBuilder();

        // false means descending order; the pager's jump to page 0 after an edit relies on it.
        journalQb.orderBy("lastModifiedDate", false);

        // Restricts rows to those whose owner column equals the requesting id.
        journalQb.where().eq("healthjrn_owner", getRequesterId());

        overrideCache(OrmCursorWrapper.create(journalQb.prepare(), HealthJournal.class));
    }
}
