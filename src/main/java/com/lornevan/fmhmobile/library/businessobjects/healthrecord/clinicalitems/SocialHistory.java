/*
 * Social-history clinical item that takes its display label from a string-array resource and
 * clears its updated-information flag in the database through an ORMLite update builder keyed on
 * its own id.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;

import java.sql.SQLException;

public class SocialHistory extends HealthCondition {

    @Override
    public Class<SocialHistory> getClazz() {
        return SocialHistory.class;
    }

    @Override
    public String getStatusFriendlyName() {
        return BaseApplication.getContext().getResources().getStringArray(R.array.conditionsType)[3];
    }

    @Override
    public void update() {
        try {
            UpdateBuilder<SocialHistory, Integer> updateBuilder = FMHDBHelper.getInstance().<Dao<SocialHistory, Integer>, SocialHistory>getDao(SocialHistory.class).updateBuilder();
            // Only the hasUpdatedInformation column of the row whose _id equals this item's id is
            // set to false, so these column names must match the persisted schema.
            updateBuilder.updateColumnValue("hasUpdatedInformation", false)
                    .where().eq("_id", this.getId());
            updateBuilder.update();
        } catch (SQLException ex) {
            Log.e(SocialHistory.class.getName(), "Could not acknowledge social history", ex);
        }
    }

}
