/*
 * Loads third-party SSO apps from the REST service and saves them locally. When the server reports
 * more apps than the session patient holds, doGet also fetches the patient. executeDBRequest then
 * saves that patient's healthcare app data and refreshes the patient store. Instances come only
 * from create, which wraps the event bus and the app names as the parameter.
 */
package com.lornevan.fmhmobile.library.views.appcenter.requests;

import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedPersistableGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.PatientFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.views.appcenter.model.SSOApp;

import java.sql.SQLException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ThirdPartySSOAppRequest extends ParameterizedPersistableGetWebRequest<GenericParameterObject<List<String>>, List<SSOApp> > {

    @Override
    public List<SSOApp> doGet() {
        List<SSOApp> apps = getFMHRestService().getThirdPartySSOApps(null);
        // The refetch runs only when the list is non-empty and longer than the patient's. For
        // example, 5 apps against 3 triggers it, while an empty list or equal counts leaves
        // standin null.
        if(!apps.isEmpty() && SessionState.getPatient().getAllApps().size() < apps.size() )
        {
            standin = getFMHRestService().getPatient();
        }
        return apps;
    }

    private ThirdPartySSOAppRequest(){}

    public static ThirdPartySSOAppRequest create(EventBus bus, List<String> appNames)
    {
        ThirdPartySSOAppRequest toReturn = new ThirdPartySSOAppRequest();
        toReturn.setParameter(new GenericParameterObject<List<String>>(bus, appNames));
        return toReturn;
    }

    Patient standin = null;

    @Override
    public void clearCache() {

    }

    @Override
    public boolean isSticky() {
        return false;
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor requestExecutor) throws SQLException {
        // getCache holds the list that doGet returned. The patient save and refresh run only when
        // doGet fetched a patient.
        requestExecutor.performUpdateOperation(SSOApp.class, getCache());
        if(standin != null) {
            PatientFetchRequest.saveHCAppData(standin, requestExecutor);
            SessionState.getPatientDataStore().refreshPatient();
        }
    }
}
