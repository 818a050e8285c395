/*
 * Holds the local save step shared by the install and uninstall requests. A subclass's doGet must
 * first store the freshly fetched patient in updatedPatient. executeDBRequest then deletes the
 * session patient's stored home and summary app preferences and their data settings, copies the
 * new lists onto the session patient, and saves each new preference and its settings with their
 * owner links set.
 */
package com.lornevan.fmhmobile.library.views.appcenter.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.preferences.HealthcareAppDataSetting;
import com.lornevan.fmhmobile.library.businessobjects.preferences.HealthcareAppPreference;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedPersistableGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;

import java.sql.SQLException;
import java.util.List;

import retrofit.client.Response;

public abstract class BaseAppInstallationRequest extends ParameterizedPersistableGetWebRequest<GenericParameterObject<Id>, Response> {
    /**
     * Set by the subclass doGet right after the install or uninstall call, and read here as the
     * source of the new preference lists.
     */
    Patient updatedPatient;
    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor requestExecutor) throws SQLException {

        TemporarySessionStateHolder statHolder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(statHolder);

        // One query selects every preference that the current patient owns through either the home
        // or the summary column, so both screens are cleared together.
        List<HealthcareAppPreference> todelete = FMHDBHelper.getInstance().getDao(HealthcareAppPreference.class).queryBuilder().where().in("col_home_owner", SessionState.getPatient()).or().in("col_summary_owner", SessionState.getPatient()).query();
        // Data settings are deleted before their owning preferences, using the preference list
        // above as the IN set.
        requestExecutor.performDeleteOperation(HealthcareAppDataSetting.class, FMHDBHelper.getInstance().getDao(HealthcareAppDataSetting.class).queryBuilder().where().in("col_owning_preference", todelete).query());
        requestExecutor.performDeleteOperation(HealthcareAppPreference.class, todelete);

        Patient patient = SessionState.getPatient();
        patient.setHomeScreenHealthcareApplications(updatedPatient.getHomeScreenHealthcareApplications());
        patient.setSummaryScreenHealthcareApplications(updatedPatient.getSummaryScreenHealthcareApplications());
        requestExecutor.performUpdateOperation(Patient.class, patient);

        for(HealthcareAppPreference pref : updatedPatient.getHomeScreenHealthcareApplications())
        {
            // The owner links are set before saving so each preference row points to the session
            // patient and each setting points to its preference. The settings list is saved in one
            // update after its loop.
            pref.setHomeScreenOwner(patient);
            requestExecutor.performUpdateOperation(HealthcareAppPreference.class, pref);
            for(HealthcareAppDataSetting setting : pref.getDataSettings())
            {
                setting.setOwnerPreference(pref);
            }
            requestExecutor.performUpdateOperation(HealthcareAppDataSetting.class, pref.getDataSettings());
        }

        for(HealthcareAppPreference pref : updatedPatient.getSummaryScreenHealthcareApplications())
        {
            // Summary-screen preferences are saved the same way, but they are linked through the
            // summary owner instead of the home one.
            pref.setSummaryScreenOwner(patient);
            requestExecutor.performUpdateOperation(HealthcareAppPreference.class, pref);
            for(HealthcareAppDataSetting setting : pref.getDataSettings())
            {
                setting.setOwnerPreference(pref);
            }
            requestExecutor.performUpdateOperation(HealthcareAppDataSetting.class, pref.getDataSettings());
        }

    }
}
