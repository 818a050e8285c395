/*
 * Fetches the specialties for one provider from the server and writes them to the database in a
 * separate step. doGet stores the server list in the specialties field as well as returning it.
 * executeDBRequest reads that field, so it has to run after doGet on the same instance.
 * getResponse returns the base cache rather than the field.
 */
package com.lornevan.fmhmobile.library.services.requests;

import android.database.sqlite.SQLiteConstraintException;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Specialty;
import com.lornevan.fmhmobile.library.services.requests.parameter.SpecialtyRequestParameter;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;

import org.greenrobot.eventbus.EventBus;

/**
 * This class is basically holding on to the response in a variable so that it can be
 * added to the database later from this thread.
 */
public class SpecialtyFetchRequest extends ParameterizedPersistableGetWebRequest<SpecialtyRequestParameter, FMHRestService.SpecialtyList> {
	public SpecialtyFetchRequest() {
	}

	/** The data from the server */
	FMHRestService.SpecialtyList specialties;

	@Override
	public FMHRestService.SpecialtyList doGet() {
		SpecialtyRequestParameter parameter = getParameter();
		this.specialties = getFMHRestService().getSpecialties(parameter.getProviderId().toString());

		return specialties;
	}

	@Override
	public FMHRestService.SpecialtyList getResponse() {
		return getCache();
	}

	/**
	 * fragmentId only travels in the parameter; doGet uses just the provider id.
	 */
	public static SpecialtyFetchRequest createWithParameter(EventBus bus, Id providerId, int fragmentId) {
		SpecialtyRequestParameter parameter = new SpecialtyRequestParameter(bus, providerId, fragmentId);
		SpecialtyFetchRequest request = new SpecialtyFetchRequest();
		request.setParameter(parameter);

		return request;
	}

	@Override
	public void executeDBRequest(DBRequest.DBRequestExecutor executor) {
		// Each specialty is written on its own. One that breaks a database constraint is skipped
		// silently, and the rest are still written.
		for(Specialty s : specialties) {
			try {
				executor.performUpdateOperation(Specialty.class, s);
			} catch(SQLiteConstraintException ex) {

			}
		}
	}

	@Override
	public boolean isSticky() {
		return false;
	}
}
