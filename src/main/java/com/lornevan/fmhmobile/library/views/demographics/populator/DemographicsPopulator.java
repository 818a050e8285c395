/*
 * Base for the two demographics populators, which differ only in how they build the Patient. The
 * factories pick the subclass and set a parameter carrying the session event bus; executeDBRequest
 * calls the subclass's setupPatient and passes its result to overrideCache. A static lookup of
 * international options by country is also offered.
 */
package com.lornevan.fmhmobile.library.views.demographics.populator;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.demographics.InternationalOptionsResult;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedPersistableGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

import java.sql.SQLException;

public abstract class DemographicsPopulator extends ParameterizedPersistableGetWebRequest<GenericParameterObject<Patient>, Patient> {

    // Factory Methods ----------------------------------------------------------------------------------------------

    public static DemographicsPopulator createPatientUpdatePopulator(Patient incomingPatient){
        DemographicsPopulator populator = new DemographicsPatientUpdatePopulator();
        // The incoming patient travels in the parameter object alongside the event bus.
        populator.setParameter(new GenericParameterObject<>(SessionState.getEventBus(), incomingPatient));

        return populator;
    }

    public static DemographicsPopulator createSetupPopulator(){
        DemographicsPopulator populator = new DemographicsSetupPopulator();
        // Setup takes no input patient, so the parameter carries null.
        populator.setParameter(new GenericParameterObject<>(SessionState.getEventBus(), null));

        return populator;
    }

    public static InternationalOptionsResult getInternationalOptionsForCountry(String country) throws SQLException {
        Dao<InternationalOptionsResult, Id> internationalDao = FMHDBHelper.getFMHDao(InternationalOptionsResult.class);

        // The country is first converted with countryToInternationalOptionsCountry; queryForFirst
        // returns null when no row has that country.
        return internationalDao.queryBuilder().where().eq("col_country", InternationalOptionsResult.countryToInternationalOptionsCountry(country)).queryForFirst();
    }

    // DB Request ---------------------------------------------------------------------------------------------------

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
        // An SQLException from setupPatient propagates before overrideCache is reached, so this
        // call leaves the cache untouched on failure.
        overrideCache(setupPatient());
    }

    // Abstract Methods ---------------------------------------------------------------------------------------------

    public abstract Patient setupPatient() throws SQLException;

    @Override
    protected Patient doGet() {
        return null;
    }

    @Override
    protected void clearCache() {

    }
}
