/*
 * Fetches the patient's provider access entries and copies them into a new
 * PatientProviderAccessHelper.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.entities.support.PatientProviderAccessHelper;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;

public class ProviderAccessFetchRequest extends GetWebRequest<PatientProviderAccessHelper> {

	@Override
	public PatientProviderAccessHelper doGet() {

		PatientProviderAccessHelper providerAccess = new PatientProviderAccessHelper();

		FMHRestService.PatientProviderAccessList providerAccessList = getFMHRestService().getPatientProviderAccess();

		// Copies in reverse order: a server list a, b, c is added as c, b, a.
		for(int i = providerAccessList.size() - 1; i >= 0; i--){
			providerAccess.add(providerAccessList.get(i));
		}

		return providerAccess;
	}

	@Override
	protected void clearCache() {
	}

}
