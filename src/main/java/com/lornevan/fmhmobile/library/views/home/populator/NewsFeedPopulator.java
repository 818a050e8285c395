/*
 * Builds a database cursor over the current session patient's news feed items, leaving out rows
 * marked deleted, so that the home page populator can cache it.
 */
package com.lornevan.fmhmobile.library.views.home.populator;

import java.sql.SQLException;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.homedata.PatientNewsItem;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.db.OrmCursorWrapper;
import com.lornevan.fmhmobile.library.services.SessionState;

public class NewsFeedPopulator extends HomePagePopulator<PatientNewsItem> {

    @Override
    public OrmCursorWrapper<PatientNewsItem> buildCursor() throws SQLException {
        final Dao<PatientNewsItem, Id> dao =
                FMHDBHelper.getInstance().getDao(PatientNewsItem.class);
        QueryBuilder<PatientNewsItem, Id> pniQB = dao.queryBuilder();
        Where<PatientNewsItem, Id> pniWhere = pniQB.where();
        pniWhere.eq("newsfeed_owner", SessionState.getPatient().getId());
        // In SQL a NULL deleted value also fails this inequality, so those rows are dropped along
        // with rows set to true.
        pniWhere.and().ne("deleted", Boolean.TRUE);

        // Only a prepared statement is built here; the rows are read later through the returned
        // wrapper.
        return OrmCursorWrapper.create(pniWhere.prepare(), PatientNewsItem.class);
    }
}
