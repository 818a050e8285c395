/*
 * Fetches providers and specialties, then persists them. doGet keeps the specialty list in a field
 * and returns the provider list, which becomes the cache. executeDBRequest saves the providers,
 * then each specialty, clears the field, and writes the provider list into the requesting
 * patient's col_calc_provs column before refreshing that patient's data store. It depends on doGet
 * having run first.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.businessobjects.entities.Specialty;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;

import java.sql.SQLException;

public class ProviderFetchRequest extends PersistableGetWebRequest<FMHRestService.ProviderList> {

	@Override
	public FMHRestService.ProviderList doGet() {
		specialties = getFMHRestService().getSpecialties(null);
		return getFMHRestService().getProviders();
	}

	@Override
	public void clearCache() {

	}

	/**
	 * Filled by doGet and consumed once by executeDBRequest.
	 */
	FMHRestService.SpecialtyList specialties;

	@Override public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
		executor.performUpdateOperation(Provider.class, getCache());

		// With no specialties, whether because none were fetched or they were already persisted,
		// the method stops here and skips the patient column update too.
		if(specialties == null){
			return;
		}

		for(Specialty specialty : specialties){
			try {
				// A failure on one specialty is ignored, so the remaining ones are still saved.
				executor.performUpdateOperation(Specialty.class, specialty);
			} catch (Exception ignore) {

			}
		}
		// Cleared so that a second executeDBRequest call stops at the null check above.
		specialties = null;


		TemporarySessionStateHolder holder = new TemporarySessionStateHolder();
		BaseApplication.getSessionComponent().inject(holder);
		PatientDataStore store = holder.sessionState.getPatientDataStore(getRequesterId());


		UpdateBuilder builder = FMHDBHelper.getFMHDao(Patient.class).updateBuilder();
		// Only the patient row whose _id equals the requester id is updated.
		builder.updateColumnValue("col_calc_provs", getCache()).
			   where().eq("_id", getRequesterId());

		builder.update();
		store.refreshPatient();
	}
}
