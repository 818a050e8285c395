/*
 * Builds the conditions section by merging conditions with the patient's procedures, social
 * history and family history into one list, which the shared populator then groups by status name.
 * Conditions whose status reads as resolved are filed under the past-medical-history heading
 * instead. Each extra query filters on the session patient's id and skips rows marked
 * patient-deleted, as the base query does.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.support;

import com.j256.ormlite.stmt.Where;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.HealthRecordConstants;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseCondition;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.FamilyHistory;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.HealthCondition;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Procedure;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.SocialHistory;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.db.fmh.OrmLiteSqliteOpenHelper;
import com.lornevan.fmhmobile.library.services.SessionState;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

public class ConditionsPopulator extends DefaultClinicalItemPopulator<BaseCondition> {

    public static final String CONDITIONS = "Conditions";
    /**
     * Read from string resources once, when the class is initialized, so the application object
     * must exist by then and the label is not refreshed afterwards.
     */
    public static final String PASTMEDICALHISTORY = BaseApplication.getApp().getString(R.string.pastMedicalHistory);

    @Override
    protected void processHealthRecordItem(BaseCondition condition) {
        String statusFriendlyName = condition.getStatusFriendlyName();

        // Compares against the localized resolved label, ignoring case; a null status name would
        // throw at this call.
        if (statusFriendlyName.equalsIgnoreCase(BaseApplication.getApp().getString(R.string.Resolved))) {
            statusFriendlyName = PASTMEDICALHISTORY;
        }

        mapClinicalItem(condition, statusFriendlyName);
    }

    @Override
    protected Class<HealthCondition> getClinicalItemClass() {
        return HealthCondition.class;
    }

    @Override
    public String getClinicalType() {
        return CONDITIONS;
    }

    @Override
    public int getClinicalTypeInt() {
        return HealthRecordConstants.CONDITIONS;
    }

    @Override
    protected List<BaseCondition> setupClinicalItem(List<BaseCondition> baseConditions) throws SQLException {
        OrmLiteSqliteOpenHelper database = FMHDBHelper.getInstance();
        List<BaseCondition> allConditionsProcedures = new LinkedList<>();
        // Resulting order: conditions first, then procedures newest first by procedure date, then
        // social and family history, each newest first by secondary display date. Grouping appends
        // in this order, so it is kept within each heading.
        allConditionsProcedures.addAll(baseConditions);

        allConditionsProcedures.addAll(database.getDao(Procedure.class).queryBuilder().orderBy("procedureDate", false)
                .where().eq("patientId", SessionState.getPatient().getId()).and().eq("isPatientDeleted", false).query());

        // Social and family history are grouped together with conditions
        allConditionsProcedures.addAll(database.getDao(SocialHistory.class).queryBuilder().orderBy("secondaryDisplayDate", false)
                .where().eq("patientId", SessionState.getPatient().getId()).and().eq("isPatientDeleted", false).query());

        allConditionsProcedures.addAll(database.getDao(FamilyHistory.class).queryBuilder().orderBy("secondaryDisplayDate", false)
                .where().eq("patientId", SessionState.getPatient().getId()).and().eq("isPatientDeleted", false).query());
        return allConditionsProcedures;
    }

}
