/*
 * Fetches a pharmacy by organization id. doGet tries the local database first; on a miss or a
 * SQLException it calls the REST service. The result is kept in localCache, which getResponse,
 * toString and executeDBRequest all read, so executeDBRequest relies on doGet having run first.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Pharmacy;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.requests.parameter.OrganizationalRequestParameter;

import java.sql.SQLException;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class PreferredPharmacyFetchRequest extends ParameterizedPersistableGetWebRequest<OrganizationalRequestParameter, Pharmacy> {



	/**
	 * Last pharmacy found by doGet, from the database or the network.
	 */
	Pharmacy localCache = null;

	@Override
	public Pharmacy doGet() {

		Id potentialPharmacyID = getParameter().getOrganizationId();

		try {
			Dao<Pharmacy, Id> pharmaciesDao = FMHDBHelper.getFMHDao(Pharmacy.class);
			Pharmacy cachedPharmacy = pharmaciesDao.queryForId(potentialPharmacyID);
			if (cachedPharmacy != null) {
				localCache = cachedPharmacy;
				return localCache;
			}
		} catch (SQLException ignored) {

		}

		// If an earlier doGet on this instance already set localCache, a database miss reuses that
		// value without a network call.
		if (localCache == null) {
			localCache = getFMHRestService().getPharmacyById(potentialPharmacyID.toString());
		}

		return localCache;
	}

	public Pharmacy getResponse(){
		return localCache;
	}

	public static PreferredPharmacyFetchRequest createWithParameter(EventBus bus, Id pharmacyId) {
		OrganizationalRequestParameter parameter = new OrganizationalRequestParameter(bus, pharmacyId);
		PreferredPharmacyFetchRequest request = new PreferredPharmacyFetchRequest();
		request.setParameter(parameter);
		return request;
	}

	@Override public void executeDBRequest(DBRequest.DBRequestExecutor dbRequestExecutor) {
		// Saves the single pharmacy as a one-element list, whichever source it came from.
		dbRequestExecutor.performUpdateOperation(Pharmacy.class, Arrays.asList(getResponse()));
	}

	@Override public String toString() {
		// Appends the pharmacy only after doGet has set localCache.
		return localCache == null ? super.toString() : super.toString() + " -> " + localCache;
	}

	@Override public boolean isSticky() {
		return false;
	}
}
