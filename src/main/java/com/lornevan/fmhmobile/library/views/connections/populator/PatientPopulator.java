/*
 * Provides the session's current patient from the local database rather than over the network.
 * executeDBRequest injects the session state, looks up the patient by the session's patient id,
 * and stores the row it finds with overrideCache.
 */
package com.lornevan.fmhmobile.library.views.connections.populator;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.PersistableGetWebRequest;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;

import java.sql.SQLException;

public class PatientPopulator extends PersistableGetWebRequest<Patient>
{
    @Override
    protected void clearCache()
    {

    }

    @Override
    protected Patient doGet()
    {
        return null;
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException
    {
        TemporarySessionStateHolder temp = new TemporarySessionStateHolder();
        // The holder has no sessionState until the session component injects it, so this must come
        // before reading the patient id.
        BaseApplication.getSessionComponent().inject(temp);

        Patient patient = FMHDBHelper.getFMHDao(Patient.class).queryForId(temp.sessionState.getPatientId());
        overrideCache(patient);
    }
}
