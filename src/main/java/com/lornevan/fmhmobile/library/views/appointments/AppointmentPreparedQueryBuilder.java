/*
 * Builds the ORMLite query that the cursor loader runs to pick the current session patient's
 * appointments, filtered further by fragmentId. setFragmentId returns this so calls can be
 * chained; if it is never called, fragmentId stays 0 and the query uses the default branch.
 */
package com.lornevan.fmhmobile.library.views.appointments;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.lornevan.fmhmobile.library.businessobjects.enums.AppointmentStatusType;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.util.ORMLiteCursorLoader;

import java.sql.SQLException;

public class AppointmentPreparedQueryBuilder implements ORMLiteCursorLoader.PreparedQueryBuilder {

    private int fragmentId;

    public AppointmentPreparedQueryBuilder setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
        return this;
    }

    @Override
    public PreparedQuery<?> buildQuery(Dao<?, ?> dao) throws SQLException {
        QueryBuilder<?, ?> builder = dao.queryBuilder();
        // The trailing and() leaves the Where waiting for one more condition, which each switch
        // branch adds.
        Where<?, ?> where = builder.where().eq("patient_id", SessionState.getInstance().getPatient().getId()).and();

        PreparedQuery<?> pQuery;

        switch (fragmentId) {
            // Case 1 keeps appointments that are not cancelled and whose dateOf is below the
            // current time in milliseconds. Case 2 keeps only cancelled appointments, and any
            // other id keeps those with isFuture set to true.
            case 1: pQuery = where.ne("status", AppointmentStatusType.Cancelled)
                    .and().lt("dateOf", System.currentTimeMillis())
                    .prepare();
                    break;
            case 2: pQuery = where.eq("status", AppointmentStatusType.Cancelled)
                    .prepare();
                    break;
            default: pQuery = where.eq("isFuture", true)
                    .prepare();
                    break;
        }
        return pQuery;
    }
}
